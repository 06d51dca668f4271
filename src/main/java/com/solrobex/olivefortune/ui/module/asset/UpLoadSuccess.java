/*
 * Builds the confirmation panel shown after product material is submitted. It inflates
 * R.layout.upload_success into itself, puts two HTML sentences into text views with one tappable
 * phrase in each, and wires a button that opens AssetProductActivity. Tapping the first phrase
 * opens AccountProductDiagnosisReport with extra "code" set to "1". Tapping the second logs an
 * analytics event, finishes the Activity passed to setActivity and sets App.mTabRequest. Outside
 * code can call encodingData after construction to fill the result text view.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;

public class UpLoadSuccess extends RelativeLayout {
    private TextView tv_encoding_result;
    private TextView tv_upload_success;
    private TextView tv_upload_success2;
    /**
     * Stored by every constructor before initView runs, because initView and all the click
     * listeners use it to start activities and log analytics events.
     */
    public Context context;

    //提交成功描述1
    private Spanned desc1 = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我们的专家已经收到您的产品资料啦！相关的《产品诊断报告》最迟一个工作日后完成，完成后您将收到我们的短信提醒。在<u><big>“我-产品诊断报告”</big></u>中可以查看。");

    //提交成功描述2
    private Spanned desc10 = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我们的专家已经收到您的产品资料啦！相关的《产品诊断报告》最迟一个工作日后完成，完成后您将收到我们的短信提醒。在<u><font color='#083d7e'><big>“我-产品诊断报告”</big></font></u>中可以查看。");

    private Spanned desc2 = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如果您还有其他疑问，“<font color='#083d7e'><big><u>互动</u></big></font>”模块将有资深的理财规划师为您服务！");

    private Spanned desc20 = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如果您还有其他疑问，“<u><font color='#083d7e'><big>互动</big></font></u>”模块将有资深的理财规划师为您服务！");

    /**
     * Assigned only by setActivity, and the second link calls finish on it, so setActivity must
     * run before that link can be tapped.
     */
    private Activity activity;


    public UpLoadSuccess(Context context) {
        super(context);
        this.context = context;
        // initView reads this.context, so the assignment above has to come first in each
        // constructor.
        initView();
    }

    public UpLoadSuccess(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public UpLoadSuccess(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Replaces the text of tv_encoding_result, which initView assigns, so this works on any
     * constructed instance.
     */
    public void encodingData(String encoding) {
        tv_encoding_result.setText(encoding);
    }

    private void initView() {
        // The layout is inflated with no parent and then attached with addView at the end, so its
        // root becomes the single child of this RelativeLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.upload_success, null);
        tv_encoding_result = (TextView) view.findViewById(R.id.tv_encoding_result);
        tv_upload_success = (TextView) view.findViewById(R.id.tv_upload_success);
        tv_upload_success2 = (TextView) view.findViewById(R.id.tv_upload_success2);

        //给tv_upload_success设置点击事件,点击打开《产品诊断报告》
        tv_upload_success.setText(getClickableSpan());
        // LinkMovementMethod sends touches on the text to the ClickableSpan; without it the span
        // is drawn but taps do nothing.
        tv_upload_success.setMovementMethod(LinkMovementMethod.getInstance());

        //给tv_upload_success_2设置点击事件
        tv_upload_success2.setText(getClickableSpan2());
        tv_upload_success2.setMovementMethod(LinkMovementMethod.getInstance());

        //再去上传产品并跳转
        view
                .findViewById(R.id.btn_go_product)
                .setOnClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(context , "Diagnosis_3_continue_to_diagnose");
                                context.startActivity(new Intent(context, AssetProductActivity.class));
                            }
                        });

        addView(view);
    }

    private SpannableString getClickableSpan2() {
         /*步骤 4.1 定义一个点击事件*/
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context , "Diagnosis_3_Interactive");
                // Depends on setActivity having been called, because activity is null until then.
                activity.finish();
                App.mTabRequest = 200;
            }
        };

        SpannableString spanableInfo = new SpannableString(desc20);
        // These are character offsets into the rendered desc20, where each of the eight &nbsp;
        // entities becomes one character, so 18..22 covers 互动 together with its two quote marks.
        // Any change to the HTML text means recounting them.
        int start = 18;
        int end = 22;
        spanableInfo.setSpan(new Clickable(l), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo ;

    }

    private SpannableString getClickableSpan(){
         /*步骤 4.1 定义一个点击事件*/
        OnClickListener l = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AccountProductDiagnosisReport.class);
                intent.putExtra("code", "1");
                context.startActivity(intent);
            }
        };

        SpannableString spanableInfo = new SpannableString(desc10);
        // Offsets into the rendered desc10: index 63 is the opening quote of “我-产品诊断报告” and the
        // exclusive end 73 falls just past its closing quote.
        int start = 63;
        int end = 73;
        spanableInfo.setSpan(new Clickable(l), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo ;

    }

    /*步骤 1 定义点击事件*/
    class Clickable extends ClickableSpan implements OnClickListener {
        /**
         * The listener called when this span is tapped, so each phrase can carry its own action.
         * The single onClick(View) meets the contract of both ClickableSpan and OnClickListener.
         */
        private final OnClickListener mListener;
        //构造函数
        public Clickable(OnClickListener l) {
            mListener = l;
        }
        @Override
        /*步骤 2 重写onClick并触发点击事件*/
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        /*步骤 3 定义文本的样式*/
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // super applies the default link style first, and this line then replaces its color
            // with colorPrimary, read from the enclosing view's resources.
            ds.setColor(getResources().getColor(R.color.colorPrimary));//设置文本颜色
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
