/*
 * Connects AssetProductActivity's bound fields and click methods to views in its inflated layout.
 * bind runs the superclass binding first, then looks up each required id, casts the view into the
 * matching field and, for clickable ids, attaches a listener that calls the activity method.
 * unbind clears the same fields. The activity reads these fields in onCreate and its click
 * handlers, so binding must finish before any of them runs.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

/**
 * T is the activity type being bound; the superclass binder handles the fields and handlers that
 * BaseActivity declares.
 */
public class AssetProductActivity$$ViewBinder<T extends AssetProductActivity> extends BaseActivity$$ViewBinder<T> {

  /**
   * findRequiredView throws with the given description if the layout lacks the id, so a renamed or
   * removed id fails here with the field or method name rather than later with a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_asset, "field 'tv_product_asset' and method 'productAsset'");
    target.tv_product_asset = finder.castView(view, R.id.tv_product_asset, "field 'tv_product_asset'");
    // DebouncingOnClickListener ignores further clicks that arrive before the current one has been
    // handled, so a quick double tap on the category field opens the popup once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.productAsset();
      }
    });
    // The upload button is both a field, which imageUpload hides and shows, and a click target
    // that opens or closes the photo panel.
    view = finder.findRequiredView(source, R.id.iv_image_upload, "field 'iv_image_upload' and method 'imageUpload'");
    target.iv_image_upload = finder.castView(view, R.id.iv_image_upload, "field 'iv_image_upload'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageUpload();
      }
    });
    // These views are bound as fields only; the activity changes their visibility, text or images
    // but handles no clicks on them.
    view = finder.findRequiredView(source, R.id.rl_show_dialog_product, "field 'rl_show_dialog_product'");
    target.rl_show_dialog_product = finder.castView(view, R.id.rl_show_dialog_product, "field 'rl_show_dialog_product'");
    view = finder.findRequiredView(source, R.id.et_product_des, "field 'et_product_des'");
    target.et_product_des = finder.castView(view, R.id.et_product_des, "field 'et_product_des'");
    view = finder.findRequiredView(source, R.id.et_product_name, "field 'et_product_name'");
    target.et_product_name = finder.castView(view, R.id.et_product_name, "field 'et_product_name'");
    view = finder.findRequiredView(source, R.id.et_product_all_name, "field 'et_product_all_name'");
    target.et_product_all_name = finder.castView(view, R.id.et_product_all_name, "field 'et_product_all_name'");
    view = finder.findRequiredView(source, R.id.et_product_address, "field 'et_product_address'");
    target.et_product_address = finder.castView(view, R.id.et_product_address, "field 'et_product_address'");
    view = finder.findRequiredView(source, R.id.upload_success, "field 'upload_success'");
    target.upload_success = finder.castView(view, R.id.upload_success, "field 'upload_success'");
    view = finder.findRequiredView(source, R.id.ll_product_apply, "field 'll_product_apply'");
    target.ll_product_apply = finder.castView(view, R.id.ll_product_apply, "field 'll_product_apply'");
    view = finder.findRequiredView(source, R.id.rl_next_reset, "field 'rl_next_reset'");
    target.rl_next_reset = finder.castView(view, R.id.rl_next_reset, "field 'rl_next_reset'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'product_name'");
    target.product_name = finder.castView(view, R.id.product_name, "field 'product_name'");
    view = finder.findRequiredView(source, R.id.confirmationmessage, "field 'confirmationmessage'");
    target.confirmationmessage = finder.castView(view, R.id.confirmationmessage, "field 'confirmationmessage'");
    // activityRootView is declared as a plain View, so it is assigned without a cast; onResume
    // attaches the keyboard-watching layout listener to it.
    view = finder.findRequiredView(source, R.id.asset_rl, "field 'activityRootView'");
    target.activityRootView = view;
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.iv_image2, "field 'iv_image2'");
    target.iv_image2 = finder.castView(view, R.id.iv_image2, "field 'iv_image2'");
    view = finder.findRequiredView(source, R.id.iv_image3, "field 'iv_image3'");
    target.iv_image3 = finder.castView(view, R.id.iv_image3, "field 'iv_image3'");
    view = finder.findRequiredView(source, R.id.rl_product_title, "field 'rl_product_title'");
    target.rl_product_title = finder.castView(view, R.id.rl_product_title, "field 'rl_product_title'");
    view = finder.findRequiredView(source, R.id.rl_image_product1, "field 'rl_image_product1'");
    target.rl_image_product1 = finder.castView(view, R.id.rl_image_product1, "field 'rl_image_product1'");
    view = finder.findRequiredView(source, R.id.rl_image_product2, "field 'rl_image_product2'");
    target.rl_image_product2 = finder.castView(view, R.id.rl_image_product2, "field 'rl_image_product2'");
    view = finder.findRequiredView(source, R.id.rl_image_product3, "field 'rl_image_product3'");
    target.rl_image_product3 = finder.castView(view, R.id.rl_image_product3, "field 'rl_image_product3'");
    // All three delete icons call the same delete method with the tapped view, which picks its
    // branch by that view's id.
    view = finder.findRequiredView(source, R.id.iv_delete3, "field 'iv_delete3' and method 'delete'");
    target.iv_delete3 = finder.castView(view, R.id.iv_delete3, "field 'iv_delete3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete2, "field 'iv_delete2' and method 'delete'");
    target.iv_delete2 = finder.castView(view, R.id.iv_delete2, "field 'iv_delete2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete1, "field 'iv_delete1' and method 'delete'");
    target.iv_delete1 = finder.castView(view, R.id.iv_delete1, "field 'iv_delete1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete(p0);
      }
    });
    // Bound as a field only; onCreate attaches its submit listener by hand, so no click binding
    // appears here.
    view = finder.findRequiredView(source, R.id.btn_next_step_w, "field 'btn_next_step_w'");
    target.btn_next_step_w = finder.castView(view, R.id.btn_next_step_w, "field 'btn_next_step_w'");
    view = finder.findRequiredView(source, R.id.title_text_centent, "field 'title_text_centent'");
    target.title_text_centent = finder.castView(view, R.id.title_text_centent, "field 'title_text_centent'");
    view = finder.findRequiredView(source, R.id.tv_product04, "field 'tv_product04'");
    target.tv_product04 = finder.castView(view, R.id.tv_product04, "field 'tv_product04'");
    // These buttons have no fields and get only a click listener, so the activity cannot reach
    // them as views.
    view = finder.findRequiredView(source, R.id.btn_next_step, "method 'btn_next_step'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_next_step();
      }
    });
    // The back control shares the delete handler, which uses its id to leave the confirmation step
    // or close the activity.
    view = finder.findRequiredView(source, R.id.rl_btn_back, "method 'delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.delete(p0);
      }
    });
    // The album, camera and cancel buttons sit inside the photo panel and start the gallery pick,
    // start the camera capture or close the panel.
    view = finder.findRequiredView(source, R.id.btn_asset_photo_album, "method 'btn_asset_photo_album'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_asset_photo_album();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_asset_photo, "method 'btn_asset_photo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_asset_photo();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_head_portrait_cancle, "method 'btn_head_portrait_cancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btn_head_portrait_cancle();
      }
    });
  }

  /**
   * Runs the superclass unbind first, then nulls every field assigned in bind. Views bound only
   * for clicks have no field to clear, and the listeners attached in bind are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.tv_product_asset = null;
    target.iv_image_upload = null;
    target.rl_show_dialog_product = null;
    target.et_product_des = null;
    target.et_product_name = null;
    target.et_product_all_name = null;
    target.et_product_address = null;
    target.upload_success = null;
    target.ll_product_apply = null;
    target.rl_next_reset = null;
    target.product_name = null;
    target.confirmationmessage = null;
    target.activityRootView = null;
    target.iv_image = null;
    target.iv_image2 = null;
    target.iv_image3 = null;
    target.rl_product_title = null;
    target.rl_image_product1 = null;
    target.rl_image_product2 = null;
    target.rl_image_product3 = null;
    target.iv_delete3 = null;
    target.iv_delete2 = null;
    target.iv_delete1 = null;
    target.btn_next_step_w = null;
    target.title_text_centent = null;
    target.tv_product04 = null;
  }
}
