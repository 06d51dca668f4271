/*
 * Wires AssetExplainActivity to its layout after the base binder has handled the optional toolbar:
 * the title text and web view fields are filled, and debounced taps on the back area call
 * rl_btn_back. Each of these ids is looked up as required, so a layout missing one fails when
 * bound; unbind clears the two fields after the base clears the toolbar.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class AssetExplainActivity$$ViewBinder<T extends AssetExplainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.title_text_centent, "field 'title_text_centent'");
    target.title_text_centent = finder.castView(view, R.id.title_text_centent, "field 'title_text_centent'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    view = finder.findRequiredView(source, R.id.rl_btn_back, "method 'rl_btn_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_btn_back();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.title_text_centent = null;
    target.webview = null;
  }
}
