/*
 * Connects a LiveFragment to its inflated layout. bind finds the list, sender box, teacher button
 * and message field by id, stores them in the fragment's fields, and adds debounced click handlers
 * that call teacherMessage and sendMessage. unbind sets those four fields back to null, so the
 * fragment keeps no views after its layout is gone.
 */
package com.solrobex.olivefortune.ui.module.hxzb;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;

public class LiveFragment$$ViewBinder<T extends LiveFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not found, so the layout must contain every one of
    // these views.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.layout_box, "field 'mLayoutSender'");
    target.mLayoutSender = finder.castView(view, R.id.layout_box, "field 'mLayoutSender'");
    view = finder.findRequiredView(source, R.id.btn_teacher, "field 'mLayoutTeacher' and method 'teacherMessage'");
    target.mLayoutTeacher = finder.castView(view, R.id.btn_teacher, "field 'mLayoutTeacher'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.teacherMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_content, "field 'mEditMessage'");
    target.mEditMessage = finder.castView(view, R.id.edit_content, "field 'mEditMessage'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'sendMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageButton so sendMessage receives the submit
        // button itself. The listener is held by no field, so unbind has nothing to clear for it.
        target.sendMessage((ImageButton) finder.castParam(p0, "doClick", 0, "sendMessage", 0));
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mList = null;
    target.mLayoutSender = null;
    target.mLayoutTeacher = null;
    target.mEditMessage = null;
  }
}
