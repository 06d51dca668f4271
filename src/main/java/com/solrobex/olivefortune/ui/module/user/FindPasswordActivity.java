/*
 * Starts password recovery by phone. getCode checks the number format, calls UserService.check and
 * asks SMSService for a code of type 2 only when that check returns code 1. next sends the number
 * and the typed code to UserService.checkCode. On code 0 it opens ResetPasswordActivity with both
 * values and finishes itself; code -1 and other codes each get their own toast. Every request
 * shows progress and hides it on completion or error.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.SMSService;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.content.rx.MyObservable;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.utils.DataValidator;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FindPasswordActivity extends BaseActivity {
    @Bind(R.id.edit_phone)
    EditText mEditPhone;
    @Bind(R.id.btn_get_code)
    TextView mBtnGetCode;
    @Bind(R.id.edit_code)
    EditText mEditCode;
    @Bind(R.id.btn_next)
    Button mBtnNext;
    /**
     * Both services are created in onCreate before any click can reach them.
     */
    private SMSService mSMSService;
    private UserService mUserService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        mSMSService = createService(SMSService.class);
        mUserService = createService(UserService.class);

        initViews();
    }

    private void initViews() {
        // Underlines the get-code label. setFlags replaces all existing paint flags, so
        // anti-aliasing has to be set again on the next line.
        mBtnGetCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBtnGetCode.getPaint().setAntiAlias(true);
    }


    @OnClick(R.id.btn_next)
    void next() {
        final String mobile = mEditPhone.getText().toString();
        if (!DataValidator.isMobilePhone(mobile)) {
            toast("手机号码格式不对，请确认");
            return;
        }

        onEvent("event_user_find_pwd");
        showProgress();

        // Kept final so the subscriber can pass the exact verified code to the reset screen.
        final String code = mEditCode.getText().toString();
        mUserService.checkCode(mobile, code)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(getApplicationContext()) {
                    @Override
                    public void onNext(ResultData resultData) {
                        if (resultData.code == 0) {
                            Intent i = new Intent(FindPasswordActivity.this, ResetPasswordActivity.class);
                            i.putExtra("extra_mobile", mobile);
                            i.putExtra("extra_code", code);
                            startActivity(i);
                            // Finishing removes this screen from the back stack, so going back
                            // from the reset screen does not return here.
                            finish();
                        } else if (resultData.code == -1) {
                            toast("验证码已过期，请重新获取");
                        } else {
                            toast("验证码错误");
                        }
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


    @OnClick(R.id.btn_get_code)
    void getCode() {

        final String mobile = mEditPhone.getText().toString();
        if (!DataValidator.isMobilePhone(mobile)) {
            toast("手机号码格式不对，请确认");
            return;
        }

        showProgress();
        mUserService.check(mobile).subscribeOn(Schedulers.newThread())
                .flatMap(new Func1<ResultData, Observable<ResultData>>() {
                    @Override
                    public Observable<ResultData> call(ResultData resultData) {
                        // Here check must return 1 before an SMS is sent, where the mobile-change
                        // flow requires 0. Any other code goes to the error path via
                        // MyObservable.myError.
                        if (resultData.code == 1) {
                            return mSMSService.sendCode(mobile, SMSService.FIND_PASSWORD);
                        } else {
                            return MyObservable.myError(resultData);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(this) {
                    @Override
                    public void onNext(ResultData resultData) {
                        if (resultData.code == 0) {
                            toast(R.string.sms_sent);
                        } else {
                            toast(R.string.sms_send_error);
                        }
                    }

                    @Override
                    protected void onMyError(int code, String msg) {
                        toast(msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error path calls onCompleted itself because RxJava never delivers
                        // both terminal events.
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
