/*
 * Runs the sign-up form. Two buttons request an SMS code after the server has checked the phone
 * number. A link button gets an invite code from InviteCodeActivity and fills it in through
 * onActivityResult. submit validates every field before calling register1. Each request runs on a
 * new thread and is observed on the main thread, with a progress indicator shown before it starts
 * and dismissed when it completes or fails.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.SMSService;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.content.ExtraConstants;
import com.solrobex.olivefortune.content.rx.MyObservable;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.asset.AssetExplainActivity;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.utils.DataValidator;
import com.solrobex.olivefortune.utils.MD5Utils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {

    private SMSService mSMSService;
    private UserService mUserService;

    @Bind(R.id.edit_yaoqingma)
    EditText mEditYQM;
    @Bind(R.id.edit_phone)
    EditText mEditPhone;
    @Bind(R.id.edit_code)
    EditText mEditCode;
    @Bind(R.id.edit_password)
    EditText mEditPassword;
    @Bind(R.id.chk_agreement)
    CheckBox mChkAgreement;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    @Bind({R.id.btn_get_yaoqingma, R.id.btn_get_code, R.id.btn_get_code1})
    List<TextView> mBtns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        // Set first so that leaving by any path except a successful registration gives the caller
        // a cancelled result. submit replaces it with RESULT_OK.
        setResult(Activity.RESULT_CANCELED);
        mSMSService = createService(SMSService.class);
        mUserService = createService(UserService.class);

        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to the invite-code request fills the field. Any other result leaves the
        // user's text in place.
        if (requestCode == ExtraConstants.REQUEST_CODE_INVITECODE && resultCode == Activity.RESULT_OK) {
            mEditYQM.setText(data.getStringExtra("extra_invite_code"));
        }
    }

    private void initViews() {
        for (TextView tv : mBtns) {
            // setFlags replaces all of the paint's flags with the underline flag, so anti-aliasing
            // has to be turned back on afterwards.
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv.getPaint().setAntiAlias(true);
        }
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        // Checks run in a fixed order and stop at the first failure, which shows one message. The
        // order is invite code, SMS code, phone format, password length, then the agreement box.
        String invitecode = mEditYQM.getText().toString();
        // The trim is used only for the test. A field of spaces is rejected, but a non-blank value
        // is sent exactly as typed.
        if (TextUtils.isEmpty(invitecode.trim())) {
            toast("请输入邀请码");
            return;
        }

        String code = mEditCode.getText().toString();
        if (TextUtils.isEmpty(code.trim())) {
            toast("请输入验证码");
            return;
        }

        final String mobile = mEditPhone.getText().toString();
        if (!DataValidator.isMobilePhone(mobile)) {
            toast("手机号码格式不对，请确认");
            return;
        }
        String password = mEditPassword.getText().toString();
        // The bounds are inclusive: 5 characters are rejected, 6 and 18 pass, and 19 are rejected.
        // The password is not trimmed.
        if (password.length() < 6 || password.length() > 18) {
            toast("请输入6-18位的密码");
            return;
        }

        if (!mChkAgreement.isChecked()) {
            toast("请同意用户协议");
            return;
        }
        onEvent("event_user_register");
        showProgress();

        // The hash goes only into the returned User. The request itself sends the password as
        // typed.
        final String hashedPassword = MD5Utils.md5Hex(password, true);

        mUserService.register1(mobile, password, code, "android_meizu_20160201", invitecode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(getApplicationContext()) {
                    @Override
                    public void onNext(ResultData resultData) {
                        // A code of 0 means success. Any other code shows the server's message and
                        // keeps the screen open.
                        if (resultData.code == 0) {
                            toast("注册成功");
                            Intent intent = new Intent();
                            User user = new User();
                            user.mobile = mobile;
                            user.password = hashedPassword;
                            // The caller receives the phone number and the hashed password under
                            // extra_user.
                            intent.putExtra("extra_user", user);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            toast(resultData.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // RxJava delivers either onError or onCompleted, never both. Forwarding
                        // here closes the progress indicator on failure too.
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }
                });
    }

    @OnClick({R.id.btn_get_yaoqingma, R.id.btn_agreement})
    void agreementClick(View v) {
        // One handler serves two buttons, told apart by id. The agreement button opens a web page
        // in AssetExplainActivity. The invite button waits for a result.
        switch (v.getId()) {
            case R.id.btn_agreement:
                Intent inteentAsset = new Intent(getApplicationContext(),AssetExplainActivity.class);
                inteentAsset.putExtra("code","5");
                inteentAsset.putExtra("url","http://m.company.example/app/fwxy.html");
                startActivity(inteentAsset);
                break;
            case R.id.btn_get_yaoqingma:
                // The reply comes back to onActivityResult under this request code, which copies
                // the invite code into its field.
                startActivityForResult(new Intent(this, InviteCodeActivity.class),
                        ExtraConstants.REQUEST_CODE_INVITECODE);
                break;
            default:
        }
    }

    @OnClick({R.id.btn_get_code, R.id.btn_get_code1})
    void sendRegCode() {
        // Only the phone number is validated here, so the other fields may still be empty when the
        // code is requested.
        final String mobile = mEditPhone.getText().toString();
        if (!DataValidator.isMobilePhone(mobile)) {
            toast("手机号码格式不对，请确认");
            return;
        }

        showProgress();
        // The server checks the number first. Only if that reply has code 0 is an SMS requested.
        // Otherwise myError turns the check result into an error, and sendCode is never called.
        mUserService.check(mobile)
                .subscribeOn(Schedulers.newThread())
                .flatMap(new Func1<ResultData, Observable<ResultData>>() {
                    @Override
                    public Observable<ResultData> call(ResultData resultData) {
                        return resultData.code == 0 ?
                                mSMSService.sendCode(mobile, SMSService.REGISTER) :
                                MyObservable.<ResultData>myError(resultData);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(this) {
                    @Override
                    public void onNext(ResultData resultData) {
                        // A code of 0 from sendCode confirms the SMS was sent. Any other code
                        // shows a generic failure string.
                        if (resultData.code == 0) {
                            toast(R.string.sms_sent);
                        } else {
                            toast(R.string.sms_send_error);
                        }
                    }

                    @Override
                    protected void onMyError(int code, String errorMsg) {
                        toast(errorMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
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
