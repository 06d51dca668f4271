/*
 * Connects each view field of AccountProductdetails to the view with the matching id, routes
 * clicks on two views to the activity's onClick, and clears the fields again on unbind. bind lets
 * BaseActivity$$ViewBinder handle the inherited members first, then for each id looks up the view
 * in source and casts it to the field's declared type before assigning it. unbind mirrors this: it
 * calls the parent, then nulls each of the 21 fields that bind assigned, so the activity stops
 * holding those views. Every lookup is required, so the layout must contain all of these ids.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.base.BaseActivity$$ViewBinder;

public class AccountProductdetails$$ViewBinder<T extends AccountProductdetails> extends BaseActivity$$ViewBinder<T> {
  /**
   * source is the object the views are searched in; target receives the fields and the click
   * callbacks. The final parameters let the anonymous listeners below capture target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The inherited fields are bound before this class's own fields, in the same order unbind
    // clears them.
    super.bind(finder, target, source);

    // One local is reused for every lookup. Each lookup is followed by castView, which converts
    // the found view to the type of the field it is stored in.
    View view;
    // findRequiredView throws when the id is not found in source. The quoted text names the
    // failing field in that error.
    view = finder.findRequiredView(source, R.id.et_product_des, "field 'et_product_des'");
    target.et_product_des = finder.castView(view, R.id.et_product_des, "field 'et_product_des'");
    view = finder.findRequiredView(source, R.id.account_product_number_result, "field 'account_product_number_result'");
    target.account_product_number_result = finder.castView(view, R.id.account_product_number_result, "field 'account_product_number_result'");
    view = finder.findRequiredView(source, R.id.account_product_type_result, "field 'account_product_type_result'");
    target.account_product_type_result = finder.castView(view, R.id.account_product_type_result, "field 'account_product_type_result'");
    view = finder.findRequiredView(source, R.id.account_product_company_name_result, "field 'account_product_company_name_result'");
    target.account_product_company_name_result = finder.castView(view, R.id.account_product_company_name_result, "field 'account_product_company_name_result'");
    view = finder.findRequiredView(source, R.id.account_product_name_result, "field 'account_product_name_result'");
    target.account_product_name_result = finder.castView(view, R.id.account_product_name_result, "field 'account_product_name_result'");
    view = finder.findRequiredView(source, R.id.product_tv_teacher_des, "field 'product_tv_teacher_des'");
    target.product_tv_teacher_des = finder.castView(view, R.id.product_tv_teacher_des, "field 'product_tv_teacher_des'");
    view = finder.findRequiredView(source, R.id.product_tv_teacher_name, "field 'product_tv_teacher_name'");
    target.product_tv_teacher_name = finder.castView(view, R.id.product_tv_teacher_name, "field 'product_tv_teacher_name'");
    view = finder.findRequiredView(source, R.id.product_tv_teacher_content, "field 'product_tv_teacher_content'");
    target.product_tv_teacher_content = finder.castView(view, R.id.product_tv_teacher_content, "field 'product_tv_teacher_content'");
    view = finder.findRequiredView(source, R.id.product_iv_pic, "field 'product_iv_pic'");
    target.product_iv_pic = finder.castView(view, R.id.product_iv_pic, "field 'product_iv_pic'");
    view = finder.findRequiredView(source, R.id.account_product_score_all_result, "field 'account_product_score_all_result'");
    target.account_product_score_all_result = finder.castView(view, R.id.account_product_score_all_result, "field 'account_product_score_all_result'");
    view = finder.findRequiredView(source, R.id.rg_satisfaction_degree, "field 'rg_satisfaction_degree'");
    target.rg_satisfaction_degree = finder.castView(view, R.id.rg_satisfaction_degree, "field 'rg_satisfaction_degree'");
    view = finder.findRequiredView(source, R.id.rb_satisfaction_degree1, "field 'rb_satisfaction_degree1'");
    target.rb_satisfaction_degree1 = finder.castView(view, R.id.rb_satisfaction_degree1, "field 'rb_satisfaction_degree1'");
    view = finder.findRequiredView(source, R.id.rb_satisfaction_degree2, "field 'rb_satisfaction_degree2'");
    target.rb_satisfaction_degree2 = finder.castView(view, R.id.rb_satisfaction_degree2, "field 'rb_satisfaction_degree2'");
    view = finder.findRequiredView(source, R.id.rb_satisfaction_degree3, "field 'rb_satisfaction_degree3'");
    target.rb_satisfaction_degree3 = finder.castView(view, R.id.rb_satisfaction_degree3, "field 'rb_satisfaction_degree3'");
    view = finder.findRequiredView(source, R.id.rl_satisfaction_degree_bg, "field 'rl_satisfaction_degree_bg'");
    target.rl_satisfaction_degree_bg = finder.castView(view, R.id.rl_satisfaction_degree_bg, "field 'rl_satisfaction_degree_bg'");
    view = finder.findRequiredView(source, R.id.product_result_content, "field 'product_result_content'");
    target.product_result_content = finder.castView(view, R.id.product_result_content, "field 'product_result_content'");
    view = finder.findRequiredView(source, R.id.ll_comment, "field 'll_comment'");
    target.ll_comment = finder.castView(view, R.id.ll_comment, "field 'll_comment'");
    view = finder.findRequiredView(source, R.id.ll_product_scroce, "field 'll_product_scroce'");
    target.ll_product_scroce = finder.castView(view, R.id.ll_product_scroce, "field 'll_product_scroce'");
    view = finder.findRequiredView(source, R.id.repor_tv_content, "field 'repor_tv_content'");
    target.repor_tv_content = finder.castView(view, R.id.repor_tv_content, "field 'repor_tv_content'");
    view = finder.findRequiredView(source, R.id.webview_buy, "field 'webview_buy'");
    target.webview_buy = finder.castView(view, R.id.webview_buy, "field 'webview_buy'");
    // The description names both the field and the method, because this view is stored and also
    // given a click listener.
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'btn_next_step' and method 'onClick'");
    target.btn_next_step = finder.castView(view, R.id.btn_next_step, "field 'btn_next_step'");
    // DebouncingOnClickListener drops a click that arrives right after one it has just passed on.
    // This keeps a quick double tap from calling onClick twice, which would send the same opinion
    // twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Both listeners call the same target.onClick, which tells the two views apart by id.
          target.onClick(
            p0
          );
        }
      });
    // product_submit_ok only gets a listener. No field holds it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.product_submit_ok, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(
            p0
          );
        }
      });
  }

  /**
   * Only fields are cleared here. The click listeners stay on their views, but those views are no
   * longer reachable through the activity's fields.
   */
  @Override public void unbind(T target) {
    // The parent clears the inherited fields before this class nulls its own.
    super.unbind(target);

    target.et_product_des = null;
    target.account_product_number_result = null;
    target.account_product_type_result = null;
    target.account_product_company_name_result = null;
    target.account_product_name_result = null;
    target.product_tv_teacher_des = null;
    target.product_tv_teacher_name = null;
    target.product_tv_teacher_content = null;
    target.product_iv_pic = null;
    target.account_product_score_all_result = null;
    target.rg_satisfaction_degree = null;
    target.rb_satisfaction_degree1 = null;
    target.rb_satisfaction_degree2 = null;
    target.rb_satisfaction_degree3 = null;
    target.rl_satisfaction_degree_bg = null;
    target.product_result_content = null;
    target.ll_comment = null;
    target.ll_product_scroce = null;
    target.repor_tv_content = null;
    target.webview_buy = null;
    target.btn_next_step = null;
  }
}
