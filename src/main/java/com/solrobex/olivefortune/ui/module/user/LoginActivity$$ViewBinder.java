/*
 * Wires LoginActivity to its layout after the base binder: the mobile and password fields are
 * filled, the login button calls submit, and the register and forgot-password buttons both call
 * click with the tapped view, which click tells apart by id. Every id here is required, so a
 * layout lacking one fails at bind time.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'mEditMobile'");
    target.mEditMobile = finder.castView(view, R.id.et_mobile, "field 'mEditMobile'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.et_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Same handler as the register button; passing p0 lets click choose which screen to open.
    view = finder.findRequiredView(source, R.id.btn_forget_password, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the listeners stay on the views.
    target.mEditMobile = null;
    target.mEditPassword = null;
  }
}
