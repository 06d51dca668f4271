/*
 * Every screen inherits one flow: setContentView inflates and binds, onResume reports the page
 * and, while the app is locked, opens the unlock screen for a result, and onActivityResult closes
 * this screen unless that unlock succeeds. The progress dialog is created on first use, reused
 * after that, and dismissed in onDestroy before the views are unbound.
 */
package com.solrobex.olivefortune.ui.module.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solrobex.mobile.library.umeng.AnalyticsUtils;
import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.content.ExtraConstants;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.gesturepassword.CreateGesturePasswordActivity;
import com.solrobex.olivefortune.ui.module.gesturepassword.UnlockGesturePasswordActivity;
import com.solrobex.olivefortune.ui.module.main.SplashActivity;
import com.solrobex.olivefortune.ui.widget.MyToolbar;
import com.solrobex.olivefortune.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * Base of every screen: binds the views of the layout set with setContentView, reports the page
 * to analytics, offers toasts, a progress dialog and services, and asks for the gesture password
 * while a user is saved and the app is locked.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Nullable because the binder looks the toolbar up as optional; layouts without one leave it
     * null.
     */
    @Nullable
    @Bind(R.id.toolbar)
    MyToolbar mToolbar;

    private ProgressDialog mProgressDialog;
    /**
     * Set while the unlock screen is open for this activity, so resuming again before its result
     * arrives does not open a second one.
     */
    private boolean mAskingUnlock;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding follows inflation because the views exist only then; only this overload of
        // setContentView binds.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.pageStart(getClass().getName());
        // The splash and both gesture screens are skipped so the lock never asks over itself, and
        // only a saved user triggers it.
        if (!App.isUnlock() && !mAskingUnlock && !(this instanceof SplashActivity)
                && !(this instanceof UnlockGesturePasswordActivity)
                && !(this instanceof CreateGesturePasswordActivity)
                && User.initLoginUser(getApplicationContext()) != null) {
            mAskingUnlock = true;
            startActivityForResult(new Intent(this, UnlockGesturePasswordActivity.class),
                    ExtraConstants.REQUEST_CODE_GESTURE_PASSWORD_UNLOCK);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.pageEnd(getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExtraConstants.REQUEST_CODE_GESTURE_PASSWORD_UNLOCK) {
            mAskingUnlock = false;
            // Any unlock result other than RESULT_OK closes this screen, so it is not shown while
            // the lock stays closed.
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog belongs to this window, so it is dismissed before the activity goes.
        dismissProgress();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    @OnClick(R.id.toolbar)
    void back() {
        finish();
    }

    public <T> T createService(Class<T> service) {
        return App.createService(this, service);
    }

    public void toast(String msg) {
        Utils.showToastUtils(this, msg);
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    public void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("请稍候...");
        }
        // The same dialog is reused across calls; it is not shown once the screen is finishing.
        if (!isFinishing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void onEvent(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }
}
