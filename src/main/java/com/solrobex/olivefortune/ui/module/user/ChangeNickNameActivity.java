/*
 * Screen for changing the nickname. onCreate shows the current nick passed in "extra_user_nick",
 * or a placeholder text when that extra is missing or empty. submit sends a non-blank new nick to
 * UserService.changeNick. On code 0 the screen returns RESULT_OK with the new nick under the same
 * extra key and closes; other codes show the server message and keep it open.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description 修改昵称
 */

public class ChangeNickNameActivity extends BaseActivity {

    @Bind(R.id.txt_nick)
    TextView mTxtNick;
    @Bind(R.id.edit_nick)
    EditText mEditNick;
    @Bind(R.id.btn_submit)
    Button mBtnSubmit;

    /**
     * Read only in onCreate to fill mTxtNick.
     */
    private String mNickName;
    private UserService mUserService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_change_nickname);
        // The caller sees a cancel unless submit succeeds.
        setResult(Activity.RESULT_CANCELED);

        mUserService = createService(UserService.class);

        mNickName = getIntent().getStringExtra("extra_user_nick");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(mNickName)) {
            mNickName = "没有设置";
        }


        mTxtNick.setText(mNickName);
    }


    @OnClick(R.id.btn_submit)
    void submit() {
        final String nick = mEditNick.getText().toString();
        // A nick of only spaces is rejected, but a valid nick is sent untrimmed, with any
        // surrounding spaces.
        if (TextUtils.isEmpty(nick.trim())) {
            toast("请输入昵称");
            return;
        }

        onEvent("event_user_change_nick");
        showProgress();
        mUserService.changeNick(nick).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(this) {
                    @Override
                    public void onNext(ResultData resultData) {
                        if (resultData.code == 0) {
                            toast("修改成功");
                            Intent i = new Intent();
                            // The same key is used for input and output, so the caller can read
                            // the result the way it passed the old value.
                            i.putExtra("extra_user_nick", nick);
                            setResult(Activity.RESULT_OK, i);
                            finish();
                        } else {
                            toast(resultData.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only one of onError and onCompleted is delivered, so the error path
                        // calls onCompleted to hide the progress indicator.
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
