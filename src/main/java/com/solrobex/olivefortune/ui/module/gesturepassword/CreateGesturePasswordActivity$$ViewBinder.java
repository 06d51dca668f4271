/*
 * Binds CreateGesturePasswordActivity's views after the base class bindings: the pattern view,
 * label and reset button fields, plus a click handler on the reset button that calls reSet. unbind
 * clears the same three fields after the base class clears its own.
 */
package com.solrobex.olivefortune.ui.module.gesturepassword;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class CreateGesturePasswordActivity$$ViewBinder<T extends CreateGesturePasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the field if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.lock_pattern, "field 'mLockPatternView'");
    target.mLockPatternView = finder.castView(view, R.id.lock_pattern, "field 'mLockPatternView'");
    view = finder.findRequiredView(source, R.id.txt_label, "field 'mTxtLabel'");
    target.mTxtLabel = finder.castView(view, R.id.txt_label, "field 'mTxtLabel'");
    view = finder.findRequiredView(source, R.id.btn_reset, "field 'mBtnReset' and method 'reSet'");
    target.mBtnReset = finder.castView(view, R.id.btn_reset, "field 'mBtnReset'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not run reSet twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.reSet();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLockPatternView = null;
    target.mTxtLabel = null;
    target.mBtnReset = null;
  }
}
