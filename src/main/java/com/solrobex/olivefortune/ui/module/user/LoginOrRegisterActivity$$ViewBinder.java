/*
 * Binds the login-or-register screen. After the base binder, bind looks up the phone field and
 * next button as required views. It forwards each text change of the phone field to textChanged
 * and routes button clicks to next through a debouncing click listener. unbind clears both view
 * fields but leaves the listeners attached.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class LoginOrRegisterActivity$$ViewBinder<T extends LoginOrRegisterActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhone' and method 'textChanged'");
    target.mEditPhone = finder.castView(view, R.id.edit_phone, "field 'mEditPhone'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      // Only this callback forwards; the text is passed as-is so the activity can test its length.
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChanged(s);
      }
      // The before and after callbacks are required by TextWatcher and do nothing here.
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override public void afterTextChanged(Editable s) {
      }
    });

    view = finder.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'next'");
    target.mBtnNext = finder.castView(view, R.id.btn_next, "field 'mBtnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mEditPhone = null;
    target.mBtnNext = null;
  }
}
