/*
 * Connects ChatActivity's views after the base binder has run. It looks up the list and input
 * field by id and stores them in the activity's package-visible fields. It routes clicks on the
 * submit button to sendMessage, passing the clicked view cast to ImageButton.
 * DebouncingOnClickListener ignores rapid repeat clicks. unbind clears only the two fields, and
 * the click listener stays attached to the button.
 */
package com.solrobex.olivefortune.ui.module.hxzb;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class ChatActivity$$ViewBinder<T extends com.solrobex.olivefortune.ui.module.hxzb.ChatActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from the
    // inflated layout.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'mEditMessage'");
    target.mEditMessage = finder.castView(view, R.id.edit_content, "field 'mEditMessage'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'sendMessage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.sendMessage(finder.<ImageButton>castParam(p0, "doClick", 0, "sendMessage", 0));
      }
    });
  }
  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mList = null;
    target.mEditMessage = null;
  }
}
