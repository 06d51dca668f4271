/*
 * Lets a user set a new password using a phone number and SMS ticket passed in as intent extras.
 * submit checks the length and that both entries match, then calls changePassword off the main
 * thread. On success it shows a dialog, and dismissing that dialog finishes the activity. Any
 * other code shows a failure toast.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ResetPasswordActivity extends BaseActivity {

    private UserService mUserService;

    private ResetPasswordSuccessDialog mResetPasswordSuccessDialog;

    @Bind(R.id.edit_password)
    EditText mEditPassword;
    @Bind(R.id.edit_password1)
    EditText mEditPassword1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        mUserService = createService(UserService.class);

        mResetPasswordSuccessDialog = ResetPasswordSuccessDialog.create();
        // Finishing is tied to the dialog's dismissal, so the screen stays open until the user
        // closes the success dialog.
        mResetPasswordSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        String password = mEditPassword.getText().toString();
        // The bounds are inclusive, as at registration: 6 to 18 characters.
        if (password.length() < 6 || password.length() > 18) {
            toast("请输入6-18位的密码");
            return;
        }
        String password1 = mEditPassword1.getText().toString();
        // The entries are compared exactly, without trimming, so "abcdef" and "abcdef " count as
        // different.
        if (!password.equals(password1)) {
            toast("两次输入的密码不一致");
            return;
        }

        showProgress();
        onEvent("event_user_reset_pwd");

        // Both extras are read from the starting intent at submit time and are not checked here.
        // The SMS code is passed on as the ticket.
        String mobile = getIntent().getStringExtra("extra_mobile");
        String smsTicket = getIntent().getStringExtra("extra_code");

        mUserService.changePassword(mobile, password, smsTicket)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(this) {
                    @Override
                    public void onNext(ResultData resultData) {
                        if (resultData.code == 0) {
                            mResetPasswordSuccessDialog.show(getSupportFragmentManager());
                        } else {
                            toast("修改失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Forwarded so the progress indicator is also dismissed on failure, since
                        // onCompleted is not called after an error.
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }
                });
    }
}
