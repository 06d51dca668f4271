/*
 * Checks a drawn pattern against the saved one and, on a match, marks App unlocked and finishes
 * with RESULT_OK. When no pattern is saved yet, it shows no layout and opens
 * CreateGesturePasswordActivity instead, passing that screen's result on as its own. Short or
 * wrong drawings turn red and are cleared two seconds later, along with the label.
 */
package com.solrobex.olivefortune.ui.module.gesturepassword;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.content.ExtraConstants;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.ui.widget.lockpattern.LockPatternUtils;
import com.solrobex.olivefortune.ui.widget.lockpattern.LockPatternView;

import java.util.List;

/**
 * 手势密码解锁界面
 */
public class UnlockGesturePasswordActivity extends BaseActivity {
    @Bind(R.id.lock_pattern)
    LockPatternView mLockPatternView;

    @Bind(R.id.txt_label)
    TextView mTxtLabel;

    private LockPatternUtils mLockPatternUtils;

    private Runnable mClearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
            // The delayed clear also restores the prompt label, so the error text disappears
            // together with the pattern.
            mTxtLabel.setTextColor(Color.WHITE);
            mTxtLabel.setText("绘制解锁密码");
        }
    };

    private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCleared() {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }

        @Override
        public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        }

        @Override
        public void onPatternDetected(List<LockPatternView.Cell> pattern) {
            if (pattern == null) {
                return;
            }
            if (pattern.size() < 4) {
                // The pattern is too small. Keep displaying a wrong pattern for 2 seconds.
                mTxtLabel.setTextColor(Color.RED);
                mTxtLabel.setText("至少连接4个点，请重新绘制");
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                postClearPatternRunnable();
            } else if (mLockPatternUtils.checkPattern(pattern)) {
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                App.setUnlock(true);
                setResult(RESULT_OK);
                finish();
            } else {
                mTxtLabel.setTextColor(Color.RED);
                mTxtLabel.setText("密码错误，请重新绘制");
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                postClearPatternRunnable();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        mLockPatternUtils = new LockPatternUtils(getApplicationContext());
        // Without a saved pattern, setContentView is never called here, so the pattern view and
        // its listener are not set up on this path.
        if (!mLockPatternUtils.savedPatternExists()) {
            Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
            startActivityForResult(intent, ExtraConstants.REQUEST_CODE_GESTURE_PASSWORD_CREATE);
        } else {
            setContentView(R.layout.activity_gesture_password_unlock);
            initViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ExtraConstants.REQUEST_CODE_GESTURE_PASSWORD_CREATE:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }
                // Finishes whether or not a pattern was created. Only RESULT_OK from the create
                // screen is passed on; otherwise the earlier RESULT_CANCELED stands.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The view is null when no pattern was saved and no layout was set.
        if (mLockPatternView != null) {
            mLockPatternView.removeCallbacks(mClearPatternRunnable);
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_reset)
    void reset() {
        // Clears the stored pattern through LockPatternUtils and logs the user out, so a new pattern
        // needs the account's password first; the label, the pattern view and the activity are
        // left as they are.
        mLockPatternUtils.clearLock();
        User.clearLoginUser(getApplicationContext());
    }

    private void initViews() {
        mLockPatternView.setOnPatternListener(mPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
    }

    private void postClearPatternRunnable() {
        // Removing before posting keeps a single clear pending, so each new failure restarts the
        // two-second wait.
        mLockPatternView.removeCallbacks(mClearPatternRunnable);
        mLockPatternView.postDelayed(mClearPatternRunnable, 2000L);
    }

}
