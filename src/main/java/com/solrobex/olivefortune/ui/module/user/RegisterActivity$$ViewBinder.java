/*
 * Connects the registration layout to RegisterActivity. bind finds each required view by id in
 * source, casts it into the matching field of target, and attaches debounced click listeners that
 * call submit, agreementClick or sendRegCode. unbind clears the same fields. Both methods let the
 * base binder handle inherited views first.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Every lookup is required. If the id is missing from source, findRequiredView fails and its
    // quoted text names the field or method that needed it.
    view = finder.findRequiredView(source, R.id.edit_yaoqingma, "field 'mEditYQM'");
    target.mEditYQM = finder.castView(view, R.id.edit_yaoqingma, "field 'mEditYQM'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone'");
    target.mEditPhone = finder.castView(view, R.id.edit_phone, "field 'mEditPhone'");
    view = finder.findRequiredView(source, R.id.edit_code, "field 'mEditCode'");
    target.mEditCode = finder.castView(view, R.id.edit_code, "field 'mEditCode'");
    view = finder.findRequiredView(source, R.id.edit_password, "field 'mEditPassword'");
    target.mEditPassword = finder.castView(view, R.id.edit_password, "field 'mEditPassword'");
    view = finder.findRequiredView(source, R.id.chk_agreement, "field 'mChkAgreement'");
    target.mChkAgreement = finder.castView(view, R.id.chk_agreement, "field 'mChkAgreement'");
    // The submit button is both a field and a click target, so its description names both.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    // The debounced listener drops extra taps that arrive before the main thread re-enables
    // clicks, so a quick double tap calls submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_agreement, "method 'agreementClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.agreementClick(p0);
      }
    });
    // The invite-code button shares agreementClick with the agreement button. The handler tells
    // the two apart by the clicked view passed in as p0.
    view = finder.findRequiredView(source, R.id.btn_get_yaoqingma, "method 'agreementClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.agreementClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_code, "method 'sendRegCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendRegCode();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_code1, "method 'sendRegCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendRegCode();
      }
    });
    // The three buttons that got click listeners above are also collected into mBtns, in this id
    // order, so the activity can style them together.
    target.mBtns = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.btn_get_yaoqingma, "field 'mBtns'"), 
        finder.<TextView>findRequiredView(source, R.id.btn_get_code, "field 'mBtns'"), 
        finder.<TextView>findRequiredView(source, R.id.btn_get_code1, "field 'mBtns'"));
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared. The click listeners stay on the views and still refer to
    // target.
    target.mEditYQM = null;
    target.mEditPhone = null;
    target.mEditCode = null;
    target.mEditPassword = null;
    target.mChkAgreement = null;
    target.mBtnSubmit = null;
    target.mBtns = null;
  }
}
