/*
 * Binds the invite-code screen. bind first runs the base binder. It then looks up the required
 * list view into mRoot and reads two color resources from the source's context into int fields.
 * unbind clears only mRoot.
 */
package com.solrobex.olivefortune.ui.module.user;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class InviteCodeActivity$$ViewBinder<T extends InviteCodeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.list, "field 'mRoot'");
    Resources res = finder.getContext(source).getResources();
    target.mColorPrimary = res.getColor(R.color.colorPrimary);
    target.mColorBlack = res.getColor(R.color.black);
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // The color fields are plain ints and hold no view, so only the layout reference is released.
    target.mRoot = null;
  }
}
