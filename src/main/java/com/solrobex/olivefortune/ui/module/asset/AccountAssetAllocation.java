/*
 * Shows a configuration report for one code passed in the intent and collects written feedback on
 * it. onCreate clears the last remembered feedback, builds the service and requests the report.
 * The reply fills the score, grade and explanation text views and is handed to the ReportNumber
 * view for drawing. The feedback box tints the next-step button while it holds text. btn_next_step
 * validates the text, rejects a repeat of the last accepted submission, checks connectivity and
 * posts it, showing the rl_satisfaction_degree_bg overlay on success; the SharedPreferences key
 * asset_text carries that last accepted text between submissions.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.AssetAllocationService;
import com.solrobex.olivefortune.model.ConfirmationData;
import com.solrobex.olivefortune.ui.module.base.BaseActivity;
import com.solrobex.olivefortune.utils.Logger;
import com.solrobex.olivefortune.utils.NetworkUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作用：资产配置明细
 */
public class AccountAssetAllocation extends BaseActivity {

    @Bind(R.id.account_product_number_result)
    TextView account_product_number_result;
    @Bind(R.id.account_product_number_result2)
    TextView account_product_number_result2;
    @Bind(R.id.account_product_number_result3)
    TextView account_product_number_result3;

    @Bind(R.id.account_asset_tv04_result)
    TextView account_asset_tv04_result;

    @Bind(R.id.rl_reportnumber)
    RelativeLayout rl_reportnumber;
    @Bind(R.id.reportnumber)
    ReportNumber reportnumber;
    /**
     * Code read from the intent extra "codeid" in onCreate; it is both the report request key and
     * the text shown in the first result field.
     */
    private String codeid;

    @Bind(R.id.webview_onclick)
    WebView webview_onclick;
    @Bind(R.id.et_product_des)
    EditText et_product_des;
    @Bind(R.id.rl_satisfaction_degree_bg)
    RelativeLayout rl_satisfaction_degree_bg;

    private AssetAllocationService assetallocationservice;
    /**
     * Preferences file holding asset_text, the last feedback the server accepted, used to block an
     * identical resubmission.
     */
    private SharedPreferences asset;
    @Bind(R.id.iv_asset_allocation_down)
    ImageView iv_asset_allocation_down;

    private boolean open = true;
    @Bind(R.id.title_text_centent)
    TextView title_text_centent;
    @Bind(R.id.btn_next_step)
    Button btn_next_step;
    private String investorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_asset_allocation);
        asset = getSharedPreferences("asset",MODE_APPEND);
        // Clearing asset_text on every creation means the duplicate check in btn_next_step only
        // compares against feedback sent since this screen was opened, not against earlier visits.
        asset.edit().putString("asset_text",null).commit();
        title_text_centent.setText("配置方案报告");
        //调整软键盘出现的方式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // getStringExtra returns null when the caller did not put "codeid"; that null is then
        // passed straight into the report request.
        codeid = getIntent().getStringExtra("codeid");
        Logger.i("codeids",codeid);
        // The service must exist before accountAssetData runs, since that method calls it
        // immediately.
        assetallocationservice = createService(AssetAllocationService.class);
        accountAssetData(codeid);

        //添加输入框监听事件
        et_product_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the background changes here; the button stays clickable when the box is
                // empty, so btn_next_step repeats the emptiness check itself.
                if (s.length() > 0) {
                    btn_next_step.setBackgroundResource(R.drawable.btn_positive);
                } else {
                    btn_next_step.setBackgroundResource(R.drawable.etit_normal_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void accountAssetData(String codeids) {
        // The request runs on a new thread and its result is delivered on the main thread, which
        // is required because onNext writes to views.
        assetallocationservice.reportnumber2(codeids).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ConfirmationData>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged, so the screen keeps whatever the layout showed
                // before and no retry is attempted.
                Logger.i("Throwable", e.getMessage());
            }

            @Override
            public void onNext(ConfirmationData confirmationData) {
                Logger.i("confirmationData", confirmationData.msg + "==" + confirmationData.code + "==");
                printContentTextView(confirmationData);
            }

        });

    }

    /**
     * Fills the header fields from the response item: for example score 85 becomes "85分" and grade
     * "B" sets the third field to 稳健型. It then passes the whole response, the code, the total
     * percent and the web view to the ReportNumber view.
     */
    private void printContentTextView(ConfirmationData confirmationData) {

        ConfirmationData.Item item = confirmationData.item;
        //设置评分信息
        account_product_number_result.setText(codeid);
        account_product_number_result2.setText(item.score+"分");
        // The seven leading spaces indent the first line of the expert explanation.
        account_asset_tv04_result.setText("       "+ item.expert_explain);
        // Grades A to E map to risk types from cautious to aggressive. Any other grade leaves
        // investorType unchanged, so the previous text stays (null on first load).
        String grade = item.grade;
        if ("A".equals(grade)){
            investorType = "谨慎型";
        }else if ("B".equals(grade)){
            investorType = "稳健型";
        }else if ("C".equals(grade)){
            investorType = "平衡型";
        }else if ("D".equals(grade)){
            investorType = "进取型";
        }else if ("E".equals(grade)){
            investorType = "激进型";
        }
        account_product_number_result3.setText(investorType);

        //绘制报告
        reportnumber.setData(confirmationData, 2, codeid, confirmationData.totalPercent, webview_onclick);

    }

    /**
     * Copies the stream into memory in chunks of up to 512 bytes until read returns -1, then
     * decodes all bytes at once with the platform default charset; a 1300-byte stream could come
     * in reads of 512, 512 and 276. Decoding once at the end keeps multi-byte characters that
     * straddle two chunks intact. If reading throws, the trace is printed and null is returned,
     * and the stream is not closed here.
     */
    public static String convertStream2String(InputStream is) {

        // 内存流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        int len = -1;
        String html = null;
        try {
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            html = new String(baos.toByteArray());

        } catch (IOException e) {
            e.printStackTrace();
        }

        return html;
    }


    @OnClick(R.id.asset_down)
    void asset_down() {

    }

    //当用户提交内容之后，弹出来的对话框中点击确定按钮
    @OnClick(R.id.product_submit_ok)
    void product_submit_ok(){
        rl_satisfaction_degree_bg.setVisibility(View.GONE);//界面消失

    }

    //点击头部中返回按钮关闭当前界面
    @OnClick(R.id.rl_btn_back)
    void rl_btn_back(){
        this.finish();
    }

    //点击下一步，提交意见，成功后弹出对话框
    @OnClick(R.id.btn_next_step)
    void btn_next_step(){
        // Declared final because the success callback later stores this exact text as asset_text.
        final String message = et_product_des.getText().toString();
        if (TextUtils.isEmpty(message)){
            toast("请输入您的宝贵意见");
        }else{
            String strContent = asset.getString("asset_text", null);
            if (!TextUtils.isEmpty(strContent)) {
                // The comparison is exact and case-sensitive, so an added space or a change of
                // case counts as new feedback.
                if (message.equals(strContent)) {
                    toast("意见重复，请重新输入！");
                    return;
                }
            }
            // Connectivity is checked before any request so the offline case shows the toast
            // without calling the service; a request that fails later shows the same message from
            // onError.
            if (!NetworkUtils.isConnected(this)) {
                toast("联网失败，请检查网络后重新提交！");
            } else {
                assetallocationservice.submitContent(message).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ConfirmationData>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i("Throwable", e.getMessage());
                        toast("联网失败，请检查网络后重新提交！");
                    }

                    @Override
                    public void onNext(ConfirmationData confirmationData) {
                        // A code of 0 marks acceptance; any other code shows the server's msg as a
                        // toast and leaves the typed text in place for another try.
                        if (confirmationData.code == 0) {
                            rl_satisfaction_degree_bg.setVisibility(View.VISIBLE);
                            // With the overlay's own click listener cleared, tapping its
                            // background does nothing; it is hidden again by the product_submit_ok
                            // handler.
                            rl_satisfaction_degree_bg.setOnClickListener(null);
                            // Emptying the box also fires onTextChanged with empty text, which
                            // switches the button back to its normal background.
                            et_product_des.setText("");
                            // Saved only after success, so a rejected or failed submission can be
                            // resent unchanged.
                            asset.edit().putString("asset_text", message).commit();
                        } else {
                            toast(confirmationData.msg);
                        }
                    }

                });
            }
        }
    }

}
