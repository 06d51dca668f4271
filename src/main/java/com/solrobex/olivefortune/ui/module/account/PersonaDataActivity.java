/*
 * Lets a logged-in user view and edit their profile. onCreate loads the cached login user and
 * fills in a masked mobile number plus four choice buttons. Each button opens a lazily built popup
 * list that writes the picked text back into that button, and submit turns the button texts into
 * request values for UserService.changeInfo. The button text is the only state shared between
 * popup and submit, with '未知' marking an unset value. After a successful response, and after a
 * mobile change returned from ChangeMobileActivity, the cached user is updated and saved with
 * User.saveLoginUser.
 */
package com.solrobex.olivefortune.ui.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.SimpleSubscriber;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.content.ExtraConstants;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.ui.module.user.ChangeMobileActivity;
import com.solrobex.olivefortune.utils.Utils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人信息修改
 */
public class PersonaDataActivity extends BaseActivity {
    private UserService mUserService;

    private ListPopupWindow mPopupWindowAge;
    private ListPopupWindow mPopupWindowMarriage;
    private ListPopupWindow mPopupWindowChildren;
    private ListPopupWindow mPopupWindowExperience;

    @Bind(R.id.txt_mobile)
    TextView mTxtMobile;
    /**
     * Bound in the order age, marriage, children, experience; every get(0) to get(3) in this class
     * relies on that order.
     */
    @Bind({R.id.btn_age, R.id.btn_marriage, R.id.btn_children, R.id.btn_experience})
    List<Button> mBtns;
    /**
     * Cached login user; it may be null, in which case the buttons keep the layout's default texts
     * and successful submits are not saved locally.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persona_data);
        mUserService = createService(UserService.class);
        mUser = User.initLoginUser(getApplicationContext());
        initView();
    }

    private void initView() {
        if (mUser != null) {
            setMobile(mUser.mobile);
            mBtns.get(0).setText(ifEmpty(mUser.ageRange));
            // married is an int code: 1 shows '已婚', 0 shows '未婚', and any other value passes null,
            // leaving the text to ifEmpty and its '未知' fallback; children works the same way with
            // '有' and '无'.
            mBtns.get(1).setText(ifEmpty(mUser.married == 1 ? "已婚" : (mUser.married == 0 ? "未婚" : null)));
            mBtns.get(2).setText(ifEmpty(mUser.children == 1 ? "有" : (mUser.children == 0 ? "无" : null)));
            mBtns.get(3).setText(ifEmpty(mUser.investExperience));
        }
    }

    private void setMobile(String mobile) {
        // Keeps the first three characters and everything from index 8 on, with five asterisks
        // between, so '13812345678' shows as '138*****678'; the string needs at least 8 characters
        // or substring throws.
        mTxtMobile.setText(String.format("%s*****%s", mobile.substring(0, 3), mobile.substring(8)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the ChangeMobileActivity started from onClick with the same request code.
            case ExtraConstants.REQUEST_CODE_CHANGE_MOBILE:
                if (resultCode == RESULT_OK) {
                    String mobile = data.getStringExtra("extra_mobile");
                    if (mUser != null) {
                        // The new number is saved to the stored login user before it is shown, and
                        // the label is updated even when mUser is null.
                        mUser.mobile = mobile;
                        User.saveLoginUser(getApplicationContext(), mUser);
                    }
                    setMobile(mobile);
                }
                break;
        }
    }

    private String ifEmpty(String text) {
        // '未知' is the shared placeholder text; submit and ifUnknown compare against this exact
        // string to detect an unset field.
        return Utils.ifEmpty(text, "未知");
    }

    @OnClick({R.id.btn_submit, R.id.btn_age, R.id.btn_marriage, R.id.btn_children, R.id.btn_experience, R.id.btn_mobile})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.btn_age:
            case R.id.btn_marriage:
            case R.id.btn_children:
            case R.id.btn_experience:
                showPopupWindow(view.getId());
                break;
            case R.id.btn_mobile:
                startActivityForResult(new Intent(this, ChangeMobileActivity.class),
                        ExtraConstants.REQUEST_CODE_CHANGE_MOBILE);
                break;
        }
    }

    private void submit() {
        // Age and experience are sent as text, with '未知' turned into an empty string by ifUnknown.
        final String ageRange = ifUnknown(mBtns.get(0).getText().toString());
        final int married, children;
        String marriedStr = mBtns.get(1).getText().toString();
        // Labels map back to the codes initView reads: '未知' gives -1, '未婚' gives 0, and any other
        // text, such as '已婚', gives 1.
        if (marriedStr.equals("未知")) {
            married = -1;
        } else if (marriedStr.equals("未婚")) {
            married = 0;
        } else {
            married = 1;
        }
        String childrenStr = mBtns.get(2).getText().toString();
        // Same scheme for children: '未知' gives -1, '无' gives 0, and anything else gives 1.
        if (childrenStr.equals("未知")) {
            children = -1;
        } else if (childrenStr.equals("无")) {
            children = 0;
        } else {
            children = 1;
        }
        final String experience = ifUnknown(mBtns.get(3).getText().toString());
        onEvent("event_user_change_persona");
        showProgress();
        // The request runs on a new thread and its results arrive on the main thread, so the
        // callbacks can update views and dismiss the progress shown just above.
        mUserService.changeInfo(married, ageRange, children, experience)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<ResultData>(getApplication()) {
                    @Override
                    public void onNext(ResultData response) {
                        // Only code 0 counts as success, and only then are the submitted values
                        // copied into the cached user and saved, so the local copy changes only
                        // when the server accepted them.
                        if (response.code == 0) {
                            if (mUser != null) {
                                mUser.ageRange = ageRange;
                                mUser.married = married;
                                mUser.children = children;
                                mUser.investExperience = experience;
                                User.saveLoginUser(getApplicationContext(), mUser);
                            }
                            toast("修改成功");
                        } else {
                            toast("修改失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // RxJava does not call onCompleted after onError, so it is called here by
                        // hand to dismiss the progress indicator.
                        super.onError(e);
                        onCompleted();
                    }

                    @Override
                    public void onCompleted() {
                        dismissProgress();
                    }
                });
    }

    private String ifUnknown(String text) {
        // Inverse of the placeholder: '未知' becomes an empty string for the request, and any other
        // text passes through unchanged.
        if (text.equals("未知")) {
            return "";
        } else {
            return text;
        }
    }

    private void showPopupWindow(int id) {
        switch (id) {
            case R.id.btn_age:
                // Each popup is built on first use and reused on later clicks, so its string array
                // is read once per activity instance.
                if (mPopupWindowAge == null) {
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, getResources().getStringArray(R.array.user_ages));
                    mPopupWindowAge = new ListPopupWindow(this);
                    mPopupWindowAge.setAnchorView(mBtns.get(0));
                    mPopupWindowAge.setAdapter(adapter);
                    mPopupWindowAge.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The picked array entry becomes the button text, which is what submit
                            // later parses, so the entries in these arrays decide what gets sent.
                            mBtns.get(0).setText(adapter.getItem(position));
                            mPopupWindowAge.dismiss();
                        }
                    });
                }
                mPopupWindowAge.show();
                break;
            case R.id.btn_marriage:
                if (mPopupWindowMarriage == null) {
                    // submit maps only the exact texts '未知' and '未婚' to -1 and 0, so every other
                    // entry of this array is sent as married = 1.
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, getResources().getStringArray(R.array.user_marriage));
                    mPopupWindowMarriage = new ListPopupWindow(this);
                    mPopupWindowMarriage.setAnchorView(mBtns.get(1));
                    mPopupWindowMarriage.setAdapter(adapter);
                    mPopupWindowMarriage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mBtns.get(1).setText(adapter.getItem(position));
                            mPopupWindowMarriage.dismiss();
                        }
                    });
                }
                mPopupWindowMarriage.show();
                break;
            case R.id.btn_children:
                if (mPopupWindowChildren == null) {
                    // Likewise submit recognises only '未知' and '无'; every other entry here is sent
                    // as children = 1.
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, getResources().getStringArray(R.array.user_son));
                    mPopupWindowChildren = new ListPopupWindow(this);
                    mPopupWindowChildren.setAnchorView(mBtns.get(2));
                    mPopupWindowChildren.setAdapter(adapter);
                    mPopupWindowChildren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mBtns.get(2).setText(adapter.getItem(position));
                            mPopupWindowChildren.dismiss();
                        }
                    });
                }
                mPopupWindowChildren.show();
                break;
            case R.id.btn_experience:
                if (mPopupWindowExperience == null) {
                    final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_list_item, getResources().getStringArray(R.array.user_experience));
                    mPopupWindowExperience = new ListPopupWindow(this);
                    mPopupWindowExperience.setAnchorView(mBtns.get(3));
                    mPopupWindowExperience.setAdapter(adapter);
                    mPopupWindowExperience.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            mBtns.get(3).setText(adapter.getItem(position));
                            mPopupWindowExperience.dismiss();
                        }
                    });
                }
                mPopupWindowExperience.show();
                break;
        }
    }
}
