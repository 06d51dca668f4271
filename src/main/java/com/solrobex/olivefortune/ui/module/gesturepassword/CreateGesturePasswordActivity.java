/*
 * Runs a two-step pattern setup: the first valid drawing is stored, and the second must match it.
 * On a match the pattern is saved, App is marked unlocked and the activity finishes with
 * RESULT_OK. Drawings under four cells are rejected, and any rejected drawing stays shown as wrong
 * for two seconds before mClearPatternRunnable wipes it. mChosenPattern is the only state: null
 * means the first drawing is still awaited.
 */
package com.solrobex.olivefortune.ui.module.gesturepassword;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.ui.widget.lockpattern.LockPatternUtils;
import com.solrobex.olivefortune.ui.widget.lockpattern.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码创建界面
 */
public class CreateGesturePasswordActivity extends BaseActivity {

    @Bind(R.id.lock_pattern)
    LockPatternView mLockPatternView;

    @Bind(R.id.txt_label)
    TextView mTxtLabel;

    @Bind(R.id.btn_reset)
    Button mBtnReset;

    private LockPatternUtils mLockPatternUtils;

    /**
     * Null until a first valid pattern is drawn; reSet sets it back to null.
     */
    private List<LockPatternView.Cell> mChosenPattern = null;

    /**
     * 清除已绘制的手势
     */
    private Runnable mClearPatternRunnable = new Runnable() {
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    private LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels any pending delayed clear so that a new drawing is not wiped partway
            // through.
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
                mTxtLabel.setTextColor(Color.RED);
                mTxtLabel.setText("至少连接4个点，请重新绘制");
                mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                postClearPatternRunnable();
                // The reset button stays hidden while there is no first pattern to discard.
                if (mChosenPattern == null) {
                    mBtnReset.setVisibility(View.GONE);
                }
            } else {
                mBtnReset.setVisibility(View.VISIBLE);
                if (mChosenPattern == null) {
                    // 输入第一次
                    mChosenPattern = new ArrayList<>(pattern);
                    mTxtLabel.setTextColor(Color.parseColor("#42ac01"));
                    mTxtLabel.setText("请再次绘制");
                } else {
                    // 第二次
                    if (mChosenPattern.equals(pattern)) {
                        mTxtLabel.setTextColor(Color.parseColor("#42ac01"));
                        mTxtLabel.setText("设置成功");
                        saveChosenPatternAndFinish();
                    } else {
                        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                        postClearPatternRunnable();
                        mTxtLabel.setTextColor(Color.RED);
                        mTxtLabel.setText("两次密码不一致");
                    }
                }
            }
        }
    };

    private void saveChosenPatternAndFinish() {
        App.setUnlock(true);
        mLockPatternUtils.saveLockPattern(mChosenPattern);
        toast("密码设置成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_password_create);
        // The default result is cancelled, so leaving by back reports RESULT_CANCELED; only
        // saveChosenPatternAndFinish changes it.
        setResult(RESULT_CANCELED);
        mLockPatternUtils = new LockPatternUtils(this.getApplicationContext());
        initViews();
    }

    @Override
    protected void onDestroy() {
        mLockPatternView.removeCallbacks(mClearPatternRunnable);
        super.onDestroy();
    }

    @OnClick(R.id.btn_reset)
    void reSet() {
        mChosenPattern = null;
        mLockPatternView.clearPattern();
        mTxtLabel.setText("绘制解锁密码");
        mTxtLabel.setTextColor(Color.WHITE);
    }

    private void initViews() {
        mLockPatternView.setOnPatternListener(mPatternListener);
        mLockPatternView.setTactileFeedbackEnabled(true);
    }

    private void postClearPatternRunnable() {
        // Removing before posting keeps only one clear pending, so the two-second delay restarts
        // from the latest failure.
        mLockPatternView.removeCallbacks(mClearPatternRunnable);
        mLockPatternView.postDelayed(mClearPatternRunnable, 2000L);
    }

}
