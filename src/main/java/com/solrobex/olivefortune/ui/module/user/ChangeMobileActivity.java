/*
 * Lets a signed-in user replace their phone number in two steps. onClick checks the number, asks
 * UserService.check about it and requests an SMS code of type 1 from SMSService only when that
 * check returns code 0. submit then sends the number and the typed code to
 * UserService.changeMobile. Both flows show progress before the request, do the network work off
 * the main thread, and handle results and hide progress on the main thread. A successful change
 * returns RESULT_OK to the caller with the new number under "extra_mobile".
 */
package com.solrobex.olivefortune.ui.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * @ 修改手机号
 */

public class ChangeMobileActivity extends BaseActivity {

    @Bind(R.id.edit_phone)
    EditText mEditPhone;
    @Bind(R.id.edit_code)
    EditText mEditCode;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Both services are created in onCreate, so the click handlers depend on onCreate having run
     * first.
     */
    private SMSService mSMSService;
    private UserService mUserService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_mobile);
        // Sets the default result, so leaving without a successful change reports a cancel to the
        // caller; submit replaces it on success.
        setResult(Activity.RESULT_CANCELED);

        mSMSService = createService(SMSService.class);
        mUserService = createService(UserService.class);
    }

    @OnClick(R.id.btn_get_code)
    void onClick() {
        final String mobile = mEditPhone.getText().toString();
        // An invalid number only shows a toast; no request is made.
        if (!DataValidator.isMobilePhone(mobile)) {
            toast("手机号码格式不对，请确认");
            return;
        }

        showProgress();
        // The check runs on a new thread. The flatMap below comes before observeOn, so its
        // decision and the SMS request also stay off the main thread.
        mUserService.check(mobile).subscribeOn(Schedulers.newThread())
                .flatMap(new Func1<ResultData, Observable<ResultData>>() {
                    @Override
                    public Observable<ResultData> call(ResultData resultData) {
                        // Only check code 0 leads to an SMS. Any other code skips the send and
                        // emits MyObservable.myError(resultData), which ends the stream on the
                        // error path.
                        if (resultData.code == 0) {
                            return mSMSService.sendCode(mobile, SMSService.MODIFY);
                        } else {
                            return MyObservable.myError(resultData);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(this) {
                    @Override
                    public void onNext(ResultData resultData) {
                        // This is the send result's own code: 0 means sent, and anything else
                        // shows the send-failure message.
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
                        super.onError(e);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }
                });
    }

    @OnClick(R.id.btn_submit)
    void submit() {
        final String mobile = mEditPhone.getText().toString();
        if (!DataValidator.isMobilePhone(mobile)) {
            toast("手机号码格式不对，请确认");
            return;
        }

        String code = mEditCode.getText().toString();
        // trim makes a code of only spaces count as empty, but the untrimmed text is what gets
        // sent.
        if (TextUtils.isEmpty(code.trim())) {
            toast("请输入验证码");
            return;
        }

        onEvent("event_user_change_mobile");
        showProgress();
        mUserService.changeMobile(mobile, code)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(this) {
                    @Override
                    public void onNext(ResultData resultData) {
                        if (resultData.code == 0) {
                            toast("修改成功");
                            Intent i = new Intent();
                            // The caller reads the new number from this extra. It is the same
                            // string that passed the format check.
                            i.putExtra("extra_mobile", mobile);
                            setResult(Activity.RESULT_OK, i);
                            finish();
                        } else {
                            // Non-zero codes keep the screen open and show the server's message.
                            toast(resultData.message);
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

}
