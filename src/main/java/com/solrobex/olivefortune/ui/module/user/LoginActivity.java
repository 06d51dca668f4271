/*
 * Login runs as one chain: the login request and, when it succeeds, the info request run on a new
 * thread, then the result is handled on the main thread, which saves the user, starts the
 * live-room login without waiting for it and finishes. Both the form and a returning registration
 * feed the same login method, and the progress dialog shown at its start is dismissed whether the
 * chain completes or fails.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.HDService;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.content.ExtraConstants;
import com.solrobex.olivefortune.content.rx.MyObservable;
import com.solrobex.olivefortune.model.HDUserResultData;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.utils.DataValidator;
import com.solrobex.olivefortune.utils.MD5Utils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Logs in with the mobile and the MD5 of the password, loads the user's info, saves the user,
 * logs into the live room and finishes with RESULT_OK and the user under extra_user. Also opens
 * registration, whose new user is logged in on return, and password recovery.
 */
public class LoginActivity extends BaseActivity {

    @Bind(R.id.et_mobile)
    EditText mEditMobile;
    @Bind(R.id.et_password)
    EditText mEditPassword;

    /**
     * Both services come from the app's shared Retrofit, whose client carries the app's cookies.
     */
    private UserService mUserService;
    private HDService mHDService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // A back press, or any path that does not finish through a successful login, returns
        // RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);
        mUserService = createService(UserService.class);
        mHDService = createService(HDService.class);
        // A mobile passed by the caller prefills the field.
        String mobile = getIntent().getStringExtra(ExtraConstants.EXTRA_MOBILE);
        if (mobile != null) {
            mEditMobile.setText(mobile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration returns its user; its mobile and password go to login unchanged, with no
        // hashing here.
        if (requestCode == ExtraConstants.REQUEST_CODE_REGISTER && resultCode == Activity.RESULT_OK) {
            User user = data.getParcelableExtra(ExtraConstants.EXTRA_USER);
            login(user.mobile, user.password);
        }
    }

    @OnClick(R.id.btn_login)
    void submit() {
        String mobile = mEditMobile.getText().toString();
        if (!DataValidator.isMobilePhone(mobile)) {
            toast("手机号码格式不对，请确认");
            return;
        }
        String password = mEditPassword.getText().toString();
        if (!DataValidator.isPasswLength(password)) {
            toast("请输入6-18位的密码");
            return;
        }
        // The server gets the MD5 hex of the password, not the text; this hash is also what gets
        // saved with the user.
        login(mobile, MD5Utils.md5Hex(password, true));
    }

    @OnClick({R.id.btn_register, R.id.btn_forget_password})
    void click(View v) {
        if (v.getId() == R.id.btn_register) {
            startActivityForResult(new Intent(this, RegisterActivity.class), ExtraConstants.REQUEST_CODE_REGISTER);
        } else {
            startActivity(new Intent(this, FindPasswordActivity.class));
        }
    }

    private void login(final String mobile, final String password) {
        showProgress();
        mUserService.login(mobile, password)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Func1<ResultData, Observable<ResultData<User>>>() {
                    @Override
                    public Observable<ResultData<User>> call(ResultData resultData) {
                        // Code 0 means the login succeeded, and the info request takes its place
                        // in the stream; any other code puts MyObservable.myError in its place, so
                        // the info request is never sent.
                        return resultData.code == 0 ? mUserService.info()
                                : MyObservable.<ResultData<User>>myError(resultData);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData<User>>(this) {
                    @Override
                    public void onNext(ResultData<User> resultData) {
                        if (resultData.code == 0) {
                            User user = resultData.item;
                            // Mobile and password are set from the login arguments before saving,
                            // so the saved user holds the same credentials that just worked.
                            user.mobile = mobile;
                            user.password = password;
                            User.saveLoginUser(getApplicationContext(), user);
                            // The live-room login is fired on its own thread and its result is
                            // ignored; finish does not wait for it.
                            mHDService.login(mobile, password)
                                    .subscribeOn(Schedulers.newThread())
                                    .subscribe(new SimpleSubscriber<HDUserResultData>() {
                                    });
                            Intent intent = new Intent();
                            intent.putExtra(ExtraConstants.EXTRA_USER, user);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            // A nonzero code from the info request is shown as a toast, and the
                            // screen stays open.
                            toast(resultData.message);
                        }
                    }

                    @Override
                    protected void onMyError(int code, String message) {
                        toast(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rx ends a stream with either onError or onCompleted, never both, so
                        // calling onCompleted here dismisses the progress dialog on failure too.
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
