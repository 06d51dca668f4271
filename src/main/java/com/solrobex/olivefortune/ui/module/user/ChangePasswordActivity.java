/*
 * Screen for changing the password while signed in. submit checks the old and new passwords with
 * DataValidator.isPasswLength and requires the confirmation to equal the new password. It then
 * sends the old and new passwords to UserService.changePassword. Code 0 shows success and closes
 * the screen; any other code shows the server message and keeps it open.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.utils.DataValidator;
import com.solrobex.olivefortune.utils.MD5Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordActivity extends BaseActivity {

    @Bind(R.id.edit_password)
    EditText mEditPassword;
    @Bind(R.id.edit_new_password)
    EditText mEditNewPassword;
    @Bind(R.id.edit_new_password1)
    EditText mEditNewPassword1;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Created in onCreate; submit relies on it.
     */
    private UserService mUserService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_password);

        mUserService = createService(UserService.class);
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        String oldPassw = mEditPassword.getText().toString();
        // The checks stop at the first failure, so only one toast appears. For example, a bad old
        // password is reported even if the two new entries also differ.
        if (!DataValidator.isPasswLength(oldPassw)) {
            toast("原密码格式不正确");
            return;
        }

        String newPassw = mEditNewPassword.getText().toString();
        if (!DataValidator.isPasswLength(newPassw)) {
            toast("新密码格式不正确");
            return;
        }

        String newPassw1 = mEditNewPassword1.getText().toString();
        // equals compares exactly, so letter case and spaces matter. The confirmation needs no
        // length check of its own because it must equal newPassw, which has already passed.
        if (!newPassw.equals(newPassw1)) {
            toast("两次输入的密码不一致");
            return;
        }

        onEvent("event_user_change_pwd");
        showProgress();
        final String hashedPassword = MD5Utils.md5Hex(newPassw, true);
        mUserService.changePassword(oldPassw, newPassw)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(this) {
                    @Override
                    public void onNext(ResultData resultData) {
                        if (resultData.code == 0) {
                            User user = User.initLoginUser(getApplicationContext());
                            if (user != null) {
                                user.password = hashedPassword;
                                User.saveLoginUser(getApplicationContext(), user);
                            }
                            toast("修改成功");
                            finish();
                        } else {
                            toast(resultData.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure never reaches onCompleted by itself, so it is called here to
                        // dismiss progress.
                        super.onError(e);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }
                });
    }
}
