/*
 * Connects ChangePasswordActivity to its layout. After the base binder runs, it stores the
 * old-password, new-password and confirmation inputs and the submit button in the activity's
 * fields, and routes btn_submit clicks to submit. unbind clears all four fields.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each required lookup fails with the quoted field name if the id is absent from the layout,
    // so a broken layout shows up at bind time.
    view = finder.findRequiredView(source, R.id.edit_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.edit_new_password, "field 'mEditNewPassword'");
    target.mEditNewPassword = finder.castView(view, R.id.edit_new_password, "field 'mEditNewPassword'");
    view = finder.findRequiredView(source, R.id.edit_new_password1, "field 'mEditNewPassword1'");
    target.mEditNewPassword1 = finder.castView(view, R.id.edit_new_password1, "field 'mEditNewPassword1'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    // The debouncing listener drops taps that come in quick succession, avoiding two
    // changePassword calls from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields releases the views; submit must not be called after unbind.
    target.mEditPassword = null;
    target.mEditNewPassword = null;
    target.mEditNewPassword1 = null;
    target.mBtnSubmit = null;
  }
}
