/*
 * Connects FindPasswordActivity to its layout. After the base binder runs, it fills mBtnGetCode,
 * mEditPhone, mEditCode and mBtnNext from their ids. It routes btn_get_code clicks to getCode and
 * btn_next clicks to next. unbind clears the four fields.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // One lookup serves both the field and the click target, and its description names both for
    // the failure message.
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'mBtnGetCode' and method 'getCode'");
    target.mBtnGetCode = finder.castView(view, R.id.btn_get_code, "field 'mBtnGetCode'");
    // The debouncing listener drops rapid repeat taps, so one tap sends at most one SMS request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone'");
    target.mEditPhone = finder.castView(view, R.id.edit_phone, "field 'mEditPhone'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'mEditCode'");
    target.mEditCode = finder.castView(view, R.id.edit_code, "field 'mEditCode'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'next'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    // Same debouncing for next, which also opens the next screen on success.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // After unbind these fields are null, so neither click handler may run afterwards.
    target.mBtnGetCode = null;
    target.mEditPhone = null;
    target.mEditCode = null;
    target.mBtnNext = null;
  }
}
