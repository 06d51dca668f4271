/*
 * Binds UnlockGesturePasswordActivity's pattern view and label after the base class bindings and
 * sends clicks on btn_reset to reset. The reset button is looked up only to attach the listener,
 * so no field holds it and unbind clears just the two fields.
 */
package com.solrobex.olivefortune.ui.module.gesturepassword;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class UnlockGesturePasswordActivity$$ViewBinder<T extends UnlockGesturePasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.lock_pattern, "field 'mLockPatternView'");
    target.mLockPatternView = finder.castView(view, R.id.lock_pattern, "field 'mLockPatternView'");
    view = finder.findRequiredView(source, R.id.txt_label, "field 'mTxtLabel'");
    target.mTxtLabel = finder.castView(view, R.id.txt_label, "field 'mTxtLabel'");
    // This lookup is still required, so a layout without btn_reset fails here even though no field
    // stores it. The debounced listener then ignores rapid repeat taps.
    view = finder.findRequiredView(source, R.id.btn_reset, "method 'reset'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.reset();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mLockPatternView = null;
    target.mTxtLabel = null;
  }
}
