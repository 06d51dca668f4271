/*
 * Binds the activity's views and click handlers to the fields and methods of an
 * AssetAllocationActivity after the base class's bindings are done. bind looks up each view by id
 * in the given source. It casts views that back a field and stores them on the target, and it
 * attaches a debouncing click listener that calls the matching target method. Three fields are
 * lists whose order fixes the indexes the activity uses. unbind runs the base unbind and then sets
 * every field bound here to null.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;

/**
 * The generic bound lets one binder serve the activity or any subclass of it; the superclass
 * binder handles the fields declared in BaseActivity.
 */
public class AssetAllocationActivity$$ViewBinder<T extends com.solrobex.olivefortune.ui.module.asset.AssetAllocationActivity> extends com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without any one of these ids fails binding at
   * once instead of leaving a null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Base fields are bound first, so base code that runs during binding can already use its own
    // views.
    super.bind(finder, target, source);

    View view;
    // The description string only serves the error message that is raised when the id is absent
    // from the source.
    view = finder.findRequiredView(source, R.id.asset_btn_submit, "field 'asset_btn_submit' and method 'btn_submit'");
    // castView checks the found view against the field's declared type and reports a mismatch with
    // this description.
    target.asset_btn_submit = finder.castView(view, R.id.asset_btn_submit, "field 'asset_btn_submit'");
    // ButterKnife's DebouncingOnClickListener ignores a repeat click that comes before the
    // previous one has been handled, so a double tap does not advance two questions.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_submit();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'btn_next'");
    target.btn_next = finder.castView(view, R.id.btn_next, "field 'btn_next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_next();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancle, "field 'btn_cancle' and method 'btn_cancle'");
    target.btn_cancle = finder.castView(view, R.id.btn_cancle, "field 'btn_cancle'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_cancle();
        }
      });
    // Layout-only fields get no listener; the activity only changes their visibility or layout
    // params.
    view = finder.findRequiredView(source, R.id.asset_ll_topic_progress, "field 'asset_ll_topic_progress'");
    target.asset_ll_topic_progress = finder.castView(view, R.id.asset_ll_topic_progress, "field 'asset_ll_topic_progress'");
    view = finder.findRequiredView(source, R.id.evaluationresults, "field 'evaluationresults'");
    target.evaluationresults = finder.castView(view, R.id.evaluationresults, "field 'evaluationresults'");
    view = finder.findRequiredView(source, R.id.reportnumber, "field 'reportnumber'");
    target.reportnumber = finder.castView(view, R.id.reportnumber, "field 'reportnumber'");
    view = finder.findRequiredView(source, R.id.rl_btn_asset, "field 'rl_btn_asset'");
    target.rl_btn_asset = finder.castView(view, R.id.rl_btn_asset, "field 'rl_btn_asset'");
    view = finder.findRequiredView(source, R.id.rl_asset_title, "field 'rl_asset_title'");
    target.rl_asset_title = finder.castView(view, R.id.rl_asset_title, "field 'rl_asset_title'");
    view = finder.findRequiredView(source, R.id.rl_top_pic, "field 'rl_top_pic'");
    target.rl_top_pic = finder.castView(view, R.id.rl_top_pic, "field 'rl_top_pic'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = finder.castView(view, R.id.webview, "field 'webview'");
    // tv_phone_call and three other ids share click, which gets the tapped view and branches on
    // its id.
    view = finder.findRequiredView(source, R.id.tv_phone_call, "field 'tv_phone_call' and method 'click'");
    target.tv_phone_call = finder.castView(view, R.id.tv_phone_call, "field 'tv_phone_call'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_call_phone, "field 'rl_call_phone'");
    target.rl_call_phone = finder.castView(view, R.id.rl_call_phone, "field 'rl_call_phone'");
    view = finder.findRequiredView(source, R.id.title_text_centent, "field 'title_text_centent'");
    target.title_text_centent = finder.castView(view, R.id.title_text_centent, "field 'title_text_centent'");
    view = finder.findRequiredView(source, R.id.btn_next2, "field 'btn_next2' and method 'btn_next2'");
    target.btn_next2 = finder.castView(view, R.id.btn_next2, "field 'btn_next2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.btn_next2();
        }
      });
    // tv_content1 to tv_content5 are looked up twice: once here for their click methods and again
    // below as members of mAssetContent, with no single field of their own.
    view = finder.findRequiredView(source, R.id.tv_content1, "method 'tv_content1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tv_content1();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_content2, "method 'tv_content2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tv_content2();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_content3, "method 'tv_content3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tv_content3();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_content4, "method 'tv_content4'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tv_content4();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_content5, "method 'tv_content5'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tv_content5();
        }
      });
    // The btn_submit id is routed to click, which places a phone call. The questionnaire's
    // btn_submit method is wired to asset_btn_submit above.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_btn_back, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    // List order sets the indexes: 0 is the question title and 1 to 5 are options A to E, which
    // the activity reads with get(0) through get(5).
    target.mAssetContent = ButterKnife.Finder.listOf(
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_asset_title, "field 'mAssetContent'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_content1, "field 'mAssetContent'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_content2, "field 'mAssetContent'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_content3, "field 'mAssetContent'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_content4, "field 'mAssetContent'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_content5, "field 'mAssetContent'"));
    // Five step markers, one per question, indexed 0 to 4 by colorTopicProgress.
    target.topicProgress = ButterKnife.Finder.listOf(
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_topic_progress01, "field 'topicProgress'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_topic_progress02, "field 'topicProgress'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_topic_progress03, "field 'topicProgress'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_topic_progress04, "field 'topicProgress'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.tv_topic_progress05, "field 'topicProgress'"));
    // Four connector images sit between the five markers, so there is one fewer of them than of
    // the markers.
    target.ivTopicProgress = ButterKnife.Finder.listOf(
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_topic_progress01, "field 'ivTopicProgress'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_topic_progress02, "field 'ivTopicProgress'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_topic_progress03, "field 'ivTopicProgress'"), 
        finder.<android.widget.ImageView>findRequiredView(source, R.id.iv_topic_progress04, "field 'ivTopicProgress'"));
  }

  /**
   * Clearing the fields after the base unbind drops this binder's view references from the target.
   * The three lists are cleared as whole fields.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.asset_btn_submit = null;
    target.btn_next = null;
    target.btn_cancle = null;
    target.asset_ll_topic_progress = null;
    target.evaluationresults = null;
    target.reportnumber = null;
    target.rl_btn_asset = null;
    target.rl_asset_title = null;
    target.rl_top_pic = null;
    target.webview = null;
    target.tv_phone_call = null;
    target.rl_call_phone = null;
    target.title_text_centent = null;
    target.btn_next2 = null;
    target.mAssetContent = null;
    target.topicProgress = null;
    target.ivTopicProgress = null;
  }
}
