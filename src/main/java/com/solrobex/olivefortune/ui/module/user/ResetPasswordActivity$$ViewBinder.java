/*
 * Binds ResetPasswordActivity's two password fields by id and attaches a debounced click listener
 * that calls submit. unbind clears both fields. In both bind and unbind the base binder runs
 * first.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.edit_password1, "field 'mEditPassword1'");
    target.mEditPassword1 = finder.castView(view, R.id.edit_password1, "field 'mEditPassword1'");
    // The submit button is looked up only to attach its listener and is not kept in a field.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEditPassword = null;
    target.mEditPassword1 = null;
  }
}
