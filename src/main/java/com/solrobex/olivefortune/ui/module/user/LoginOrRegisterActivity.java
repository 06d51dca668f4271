/*
 * Starts sign-in by phone number. The next button is enabled only while the phone field has text.
 * next validates the number, asks the user service whether it is registered, and opens the login
 * or registration screen with the number as extra_mobile, then finishes. The class is marked
 * deprecated.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.utils.DataValidator;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated public class LoginOrRegisterActivity extends BaseActivity {

  @Bind(R.id.edit_phone)
    EditText mEditPhone;
  @Bind(R.id.btn_next)
    Button mBtnNext;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_login_or_register);
  }

  @OnClick(R.id.btn_next) void next() {
    final String mobile = mEditPhone.getText().toString();
    // The format is checked locally, so invalid numbers never reach the service.
    if (!DataValidator.isMobilePhone(mobile)) {
      toast("手机号码格式不对，请确认");
    } else {
      showProgress();
      UserService service = createService(UserService.class);
      service.check(mobile)
          .subscribeOn(Schedulers.newThread())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new SimpleSubscriber<ResultData>(this) {
            @Override public void onNext(ResultData resultData) {
              Intent intent = new Intent();
              intent.putExtra("extra_mobile", mobile);
              // A check code of 1 opens login and 0 opens registration; any other code shows an
              // error toast and returns before startActivity, keeping this screen open.
              if (resultData.code == 1) {
                intent.setClass(LoginOrRegisterActivity.this, LoginActivity.class);
              } else if (resultData.code == 0) {
                intent.setClass(LoginOrRegisterActivity.this, RegisterActivity.class);
              } else {
                // error happened
                toast("系统错误，请稍候再试");
                return;
              }
              startActivity(intent);
              finish();
            }

            @Override public void onError(Throwable e) {
              super.onError(e);
              // Dismisses progress on failure, since onCompleted is not called after an error.
              onCompleted();
            }

            @Override public void onCompleted() {
              dismissProgress();
            }
          });
    }
  }

  @OnTextChanged(R.id.edit_phone) void textChanged(CharSequence s) {
    // Empty text disables the button, for example after the user deletes the last digit.
    if (s.length() > 0) {
      mBtnNext.setEnabled(true);
    } else {
      mBtnNext.setEnabled(false);
    }
  }
}
