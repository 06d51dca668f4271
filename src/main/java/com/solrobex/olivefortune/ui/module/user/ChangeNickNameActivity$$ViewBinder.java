/*
 * Connects ChangeNickNameActivity to its layout. After the base binder runs, it fills mTxtNick,
 * mEditNick and mBtnSubmit from their ids and routes btn_submit clicks to submit. unbind clears
 * the same three fields.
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

public class ChangeNickNameActivity$$ViewBinder<T extends ChangeNickNameActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A missing id makes findRequiredView fail here with the field name in its message, before
    // onCreate continues to use mTxtNick.
    view = finder.findRequiredView(source, R.id.txt_nick, "field 'mTxtNick'");
    target.mTxtNick = finder.castView(view, R.id.txt_nick, "field 'mTxtNick'");
    view = finder.findRequiredView(source, R.id.edit_nick, "field 'mEditNick'");
    target.mEditNick = finder.castView(view, R.id.edit_nick, "field 'mEditNick'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'submit'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    // The debouncing listener ignores rapid repeat taps, so one tap starts at most one changeNick
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // After unbind these are null, so submit must not run later.
    target.mTxtNick = null;
    target.mEditNick = null;
    target.mBtnSubmit = null;
  }
}
