/*
 * Fills a LiveFragment.ViewHolder from one list row. Each of the six views is looked up with
 * findOptionalView, so a row layout that lacks an id leaves that field null instead of failing.
 * The divider is stored as a plain View with no cast. unbind sets all six fields to null.
 */
package com.solrobex.olivefortune.ui.module.hxzb;

import android.view.View;

import butterknife.ButterKnife;

import com.solrobex.olivefortune.R;

public class LiveFragment$ViewHolder$$ViewBinder<T extends LiveFragment.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The reply header and footer rows use this same holder, so missing ids are expected; getView
    // in LiveFragment checks every field for null before it uses it.
    view = finder.findOptionalView(source, R.id.txt_author, null);
    target.txtAuthor = finder.castView(view, R.id.txt_author, "field 'txtAuthor'");
    view = finder.findOptionalView(source, R.id.txt_content, null);
    target.txtContent = finder.castView(view, R.id.txt_content, "field 'txtContent'");
    view = finder.findOptionalView(source, R.id.txt_time, null);
    target.txtTime = finder.castView(view, R.id.txt_time, "field 'txtTime'");
    view = finder.findOptionalView(source, R.id.image_avatar, null);
    target.imageAvatar = finder.castView(view, R.id.image_avatar, "field 'imageAvatar'");
    view = finder.findOptionalView(source, R.id.btn_reply, null);
    target.btnReply = finder.castView(view, R.id.btn_reply, "field 'btnReply'");
    view = finder.findOptionalView(source, R.id.divider, null);
    target.divider = view;
  }

  @Override
  public void unbind(T target) {
    target.txtAuthor = null;
    target.txtContent = null;
    target.txtTime = null;
    target.imageAvatar = null;
    target.btnReply = null;
    target.divider = null;
  }
}
