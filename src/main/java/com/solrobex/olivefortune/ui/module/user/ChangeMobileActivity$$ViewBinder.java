/*
 * Connects ChangeMobileActivity to its layout. bind first lets the base binder fill its own
 * fields. It then finds the phone input, code input and submit button, stores them in the
 * activity's fields, and routes btn_submit clicks to submit and btn_get_code clicks to onClick.
 * unbind clears the same three fields.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class ChangeMobileActivity$$ViewBinder<T extends ChangeMobileActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the given description if the id is missing, so a layout without
    // these views breaks at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone'");
    target.mEditPhone = finder.castView(view, R.id.edit_phone, "field 'mEditPhone'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'mEditCode'");
    target.mEditCode = finder.castView(view, R.id.edit_code, "field 'mEditCode'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, which keeps a
    // double tap from starting two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    // btn_get_code only gets a listener; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.btn_get_code, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields releases the views, so no handler may touch them after unbind.
    target.mEditPhone = null;
    target.mEditCode = null;
    target.mBtnSubmit = null;
  }
}
