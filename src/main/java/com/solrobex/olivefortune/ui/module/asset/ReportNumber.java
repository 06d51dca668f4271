/*
 * Builds and fills a result screen for an asset-allocation recommendation inside a RelativeLayout,
 * then collects a satisfaction rating and a written opinion. setData is the entry point. It stores
 * the product items and calls initView. initView inflates the layout and draws the category pie
 * chart through getPieData and showChart, then adds one row per product through reportSetData.
 * getPieData fills codeColor, and the product loop then reads codeColor by row index, so the two
 * share that list. codeState must be called before setData, and assetOpinionData must be called
 * before any opinion is submitted. The last opinion text is kept in the "report" preference so the
 * same text is not sent twice.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.umeng.analytics.MobclickAgent;
import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.AssetAllocationService;
import com.solrobex.olivefortune.model.ConfirmationData;
import com.solrobex.olivefortune.utils.Logger;
import com.solrobex.olivefortune.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the listener for the satisfaction RadioGroup and for the submit button of the
 * satisfaction panel. Its state is built only when setData runs, so every view field stays null
 * until then.
 */
public class ReportNumber  extends RelativeLayout implements RadioGroup.OnCheckedChangeListener, View.OnClickListener  {
    private EditText et_product_des;
    private Button btn_next_step;
    private LinearLayout report_include;
    private RelativeLayout report_rl;
    private List<String> listLeftString = new ArrayList<>();
    /**
     * Product items taken from data.items in setData. Each row built in initView and each buy
     * click in reportSetData reads this field by index.
     */
    private List<ConfirmationData.Items> list;

    private PieChart piechart;
    private LinearLayout ll_report;
    private TextView repor_tv_content;
    private Spanned desc1 = Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;历史配置方案请到<u>" +
            "<font color='#083d7e'>“配置方案报告”</font></u>中查看。如果您还有其他疑问，" +
            "<u><font color='#083d7e'>“互动”</u></font>模块将有资深的理财规划师为您服务！");

    /**
     * Slice colours in the same order as the chart entries. getPieData replaces the whole list on
     * each call.
     */
    private ArrayList<Integer> colors = new ArrayList<Integer>();
    /**
     * One code from "1" to "5" for each category whose proKind is exactly A to E. The product loop
     * reads it as codeColor.get(i), so it needs at least as many entries as there are items.
     */
    private ArrayList<String> codeColor = new ArrayList<String>();

    private TextView expected_rate_of_return_result;
    private TextView tv_number_result;
    private AssetAllocationService assetallocationservice;
    private RadioGroup rg_satisfaction_degree;
    RadioButton rb_satisfaction_degree1;
    RadioButton rb_satisfaction_degree2;
    RadioButton rb_satisfaction_degree3;
    private RelativeLayout rl_satisfaction_degree_bg;
    private Button product_submit_ok;
    private String value;
    private String encoding;
    /**
     * Numeric rating sent to the server. It is 1, 2 or 3 from onCheckedChanged, and an int field
     * starts at 0.
     */
    private int valueCode;
    private View view_line_asset;
    private View view_line_product;
    /**
     * Preference file "report_text". Its "report" key holds the last opinion text that was sent or
     * is being sent, and the submit button compares new input against it.
     */
    private SharedPreferences report_text;
    private RelativeLayout rl_asset_desc;
    /**
     * Read only in initView, where 1 shows the intelligence block and any other value leaves that
     * block as the layout defines it.
     */
    private int codestate;
    private RelativeLayout intelligence_rl;

    private Activity mActivity;

    /**
     * Both text links cast this context to Activity, so the view must be created with an Activity
     * context for those clicks to work.
     */
    public Context context;

    public ReportNumber(Context context) {
        super(context);
        this.context = context;

    }

    public ReportNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ReportNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 从drawable里面获取  绘制一个Drawable
     *
     * 单选按钮文字样式
     */
    public void drawableImage(RadioButton radioButton, int source) {
        // getDrawable(int) on Resources is deprecated on newer API levels but still returns the
        // drawable, which is used here as the icon at the left of the radio button.
        Drawable drawable = getResources().getDrawable(source); //这里是获取resource文件夹下的icon
        // setCompoundDrawables draws a drawable only within its own bounds, so the bounds are set
        // to its minimum size first; without this the icon would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 我的满意度
     *
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case gives the chosen button the checked icon and the highlight text colour, resets
        // the other two buttons, and records the label and code. For example, choosing the middle
        // option stores "一般" and valueCode 2. An id outside the three cases changes nothing.
        switch (checkedId) {
            //满意
            case R.id.rb_satisfaction_degree1:
                drawableImage(rb_satisfaction_degree1, R.drawable.satisfaction_checked);
                drawableImage(rb_satisfaction_degree2, R.drawable.no_satisfied);
                drawableImage(rb_satisfaction_degree3, R.drawable.no_satisfied);
                value = "满意";
                valueCode = 1;
                rb_satisfaction_degree1.setTextColor(getResources().getColor(R.color.colorfinancialRbg));
                rb_satisfaction_degree2.setTextColor(getResources().getColor(R.color.textView_color));
                rb_satisfaction_degree3.setTextColor(getResources().getColor(R.color.textView_color));
                break;
            //一般
            case R.id.rb_satisfaction_degree2:
                drawableImage(rb_satisfaction_degree2, R.drawable.satisfaction_checked);
                drawableImage(rb_satisfaction_degree1, R.drawable.no_satisfied);
                drawableImage(rb_satisfaction_degree3, R.drawable.no_satisfied);
                rb_satisfaction_degree1.setTextColor(getResources().getColor(R.color.textView_color));
                rb_satisfaction_degree2.setTextColor(getResources().getColor(R.color.colorfinancialRbg));
                rb_satisfaction_degree3.setTextColor(getResources().getColor(R.color.textView_color));
                value = "一般";
                valueCode = 2;
                break;
            //不满意
            case R.id.rb_satisfaction_degree3:
                drawableImage(rb_satisfaction_degree1, R.drawable.no_satisfied);
                drawableImage(rb_satisfaction_degree2, R.drawable.no_satisfied);
                drawableImage(rb_satisfaction_degree3, R.drawable.satisfaction_checked);
                value = "不满意";
                valueCode = 3;
                rb_satisfaction_degree1.setTextColor(getResources().getColor(R.color.textView_color));
                rb_satisfaction_degree2.setTextColor(getResources().getColor(R.color.textView_color));
                rb_satisfaction_degree3.setTextColor(getResources().getColor(R.color.colorfinancialRbg));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Only the satisfaction panel's submit button is routed here, and a tap just hides the
        // panel; the rating itself was already recorded by onCheckedChanged.
        switch (v.getId()) {
            //页面评价提交按钮
            case R.id.product_submit_ok:
                rl_satisfaction_degree_bg.setVisibility(GONE);
                break;
        }
    }

    /***
     * 底部编辑链接跳转到配置方案报告与互动
     **/
    private SpannableString getClickableSpan() {
        // Runs when the first underlined phrase is tapped. It logs an analytics event, then opens
        // the report screen with code "2" and pager "1".
        View.OnClickListener reportLinkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"Configuration_result_page_configuration_scheme_Report");
                // The host activity is finished before the report screen is started.
                ((Activity) context).finish();
                // startActivity is called on the same context that was just finished; the finish
                // takes effect asynchronously, so the new screen still starts.
                Intent intent = new Intent(context, AccountProductDiagnosisReport.class);
                intent.putExtra("code", "2");
                intent.putExtra("pager", "1");
                context.startActivity(intent);
            }
        };
        // Runs when the second underlined phrase is tapped; like the first link, it logs its own
        // analytics event before finishing the host.
        View.OnClickListener interactionLinkListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"Configuration_result_page_interaction");
                ((Activity) context).finish();
                // Finishing the host activity and storing 200 in App.mTabRequest is the only thing
                // this link does. Whatever screen opens next is left to the code that reads that
                // field.
                App.mTabRequest = 200;
            }
        };
        // The span is built over desc1, so the underline and font colour from the HTML are kept
        // and the clickable ranges are layered on top.
        SpannableString spanableInfo = new SpannableString(desc1);
        // These offsets index the rendered text of desc1, with each &nbsp; counting as one
        // character and tags taking no space. Characters 17 to 23 and 39 to 41 are the two
        // underlined link phrases inside their quotes, so editing the wording of desc1 means
        // recounting both ranges.
        int start1 = 17;
        int end1 = 23;
        // INCLUSIVE_EXCLUSIVE makes the range cover the start character but not the end, so 17 to
        // 23 spans six characters.
        spanableInfo.setSpan(new Clickable(reportLinkListener), start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int start2 = 39;
        int end2 = 41;
        spanableInfo.setSpan(new Clickable(interactionLinkListener), start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    private void initView(int code,WebView mWeb,ConfirmationData data,List<ConfirmationData.TotalPercent> totalPercent) {
        // The layout is inflated with a null parent and added as a child at the end of this
        // method. Because of the null parent, layout_* attributes on its root element are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.reportnumber, null);
        intelligence_rl  = (RelativeLayout)view.findViewById(R.id.intelligence_rl);
        rl_asset_desc  = (RelativeLayout)view.findViewById(R.id.rl_asset_desc);
        // Starts the allocation questionnaire again without finishing the host, unlike the two
        // text links.
        view.findViewById(R.id.btn_next_asset_see).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"Configure_2_I_want_to_configure");
                context.startActivity(new Intent(context, AssetAllocationActivity.class));
            }
        });;

        // This reads codestate, so codeState must already have been called when setData triggers
        // this method.
        if(codestate == 1) {
            intelligence_rl.setVisibility(VISIBLE);
        }


        report_text =  context.getSharedPreferences("report_text", Context.MODE_PRIVATE);
        // The stored opinion is cleared each time a report is built, so the duplicate check only
        // compares against opinions sent since this view was set up.
        report_text.edit().putString("report", null).commit();

        rl_satisfaction_degree_bg  = (RelativeLayout)view.findViewById(R.id.rl_satisfaction_degree_bg);
        product_submit_ok = (Button)view.findViewById(R.id.product_submit_ok);
        rg_satisfaction_degree = (RadioGroup)view.findViewById(R.id.rg_satisfaction_degree);
        rb_satisfaction_degree1 = (RadioButton)view.findViewById(R.id.rb_satisfaction_degree1);
        rb_satisfaction_degree2 = (RadioButton)view.findViewById(R.id.rb_satisfaction_degree2);
        rb_satisfaction_degree3 = (RadioButton)view.findViewById(R.id.rb_satisfaction_degree3);
        // Listeners are attached once the buttons are found, because onCheckedChanged uses these
        // fields directly.
        rg_satisfaction_degree.setOnCheckedChangeListener(this);

        tv_number_result = (TextView)view.findViewById(R.id.tv_number_result);
        expected_rate_of_return_result = (TextView)view.findViewById(R.id.expected_rate_of_return_result);
        view_line_asset = view.findViewById(R.id.view_line_asset);
        view_line_product = view.findViewById(R.id.view_line_product);

        // The expected-yield text is replaced only when item is present and total_yield is
        // non-empty; otherwise the layout's default text stays.
        if (data.item!=null) {
            if (!TextUtils.isEmpty(data.item.total_yield)) {
                expected_rate_of_return_result.setText(data.item.total_yield);
            }
        }

        ll_report = (LinearLayout)view.findViewById(R.id.ll_report);
        repor_tv_content = (TextView)view.findViewById(R.id.repor_tv_content);
        repor_tv_content.setText(getClickableSpan());
        // LinkMovementMethod is needed for taps on ClickableSpan ranges to reach their onClick.
        repor_tv_content.setMovementMethod(LinkMovementMethod.getInstance());

        piechart = (PieChart)view.findViewById(R.id.piechart);
        // getPieData must run before the product loop, because it fills codeColor, which the loop
        // reads for each row's colour marker.
        PieData mPieData = getPieData(5,data);
        showChart(piechart, mPieData);

        // Each product gets its own inflated row. reportSetData fills the row's text and buy
        // button, and codeColor picks the marker colour; any code other than "1" to "5" leaves the
        // layout's background.
        for (int i = 0; i<list.size();i++){
            View inflate = View.inflate(context, R.layout.listview_report, null);
            ImageView listview_iv_left = (ImageView) inflate.findViewById(R.id.listview_iv_left);
            reportSetData(i, inflate, mWeb,data);

            if(codeColor.get(i).equals("1")){
                listview_iv_left.setBackgroundResource(R.color.ReportNumber01);
            }
            if(codeColor.get(i).equals("2")){
                listview_iv_left.setBackgroundResource(R.color.ReportNumber02);
            }
            if(codeColor.get(i).equals("3")){
                listview_iv_left.setBackgroundResource(R.color.ReportNumber03);
            }
            if(codeColor.get(i).equals("4")){
                listview_iv_left.setBackgroundResource(R.color.ReportNumber04);
            }
            if(codeColor.get(i).equals("5")){
                listview_iv_left.setBackgroundResource(R.color.ReportNumber05);
            }
            ll_report.addView(inflate);
        }

        report_include = (LinearLayout)view.findViewById(R.id.report_include);
        report_rl = (RelativeLayout)view.findViewById(R.id.report_rl);
        et_product_des = (EditText)view.findViewById(R.id.et_product_des);
        btn_next_step = (Button)view.findViewById(R.id.btn_next_step);
        // Code 2 hides both feedback areas and shows the asset description, so no submit listener
        // or text watcher is attached in that mode. Any other code shows the feedback form.
        if(code == 2){
            report_include.setVisibility(GONE);
            report_rl.setVisibility(GONE);
            rl_asset_desc.setVisibility(VISIBLE);
        }else {
            view_line_asset.setVisibility(VISIBLE);
            view_line_product.setVisibility(GONE);

            et_product_des.setHint("请在意见反馈内容里留下您的联系方式，以便我们联系您。（不超过" + "60" + "字）");
            // The tap is rejected with a toast if the input is empty, or if it equals the stored
            // opinion. Otherwise the text is stored and sent. For example, sending "ok" and then
            // "ok" again shows the duplicate toast, while "ok2" is sent.
            btn_next_step.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String product_des = et_product_des.getText().toString();
                    if (TextUtils.isEmpty(product_des)) {
                        Toast.makeText(context,"请输入您的宝贵意见", Toast.LENGTH_SHORT).show();
                    } else {
                        // A null or empty stored value, as after initView or a failed request,
                        // takes the else branch, which stores and sends without the comparison.
                        String report = report_text.getString("report", null);
                        if (!TextUtils.isEmpty(report)) {
                            if (product_des.equals(report)) {
                                Toast.makeText(context,"意见重复，请重新输入！", Toast.LENGTH_SHORT).show();
                            } else {
                                // The opinion is stored before the request is sent, so a second
                                // tap with the same text is rejected while the first is under
                                // way; a failed request clears it again.
                                report_text.edit().putString("report", product_des).commit();
                                submitResult(product_des);
                            }
                        } else {
                            report_text.edit().putString("report", product_des).commit();
                            submitResult(product_des);
                        }
                    }
                }
            });

            et_product_des.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The button background changes only to show whether there is input. The click
                    // itself is still checked for empty text.
                    if (charSequence.length() > 0) {
                        btn_next_step.setBackgroundResource(R.drawable.btn_positive);
                    } else {
                        btn_next_step.setBackgroundResource(R.drawable.etit_normal_bg);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        // The panel's submit button is wired in both modes, after the whole layout has been
        // filled.
        product_submit_ok.setOnClickListener(this);
        // Until this call the inflated tree is detached, so nothing built above is shown before
        // it.
        addView(view);
    }

    private void reportSetData(final int i, View inflate,WebView mWeb,ConfirmationData data) {

        TextView listview_iv_left_title = (TextView) inflate.findViewById(R.id.listview_iv_left_title);
        TextView listview_rl_top_title = (TextView) inflate.findViewById(R.id.listview_rl_top_title);
        TextView listview_rl_b_title = (TextView) inflate.findViewById(R.id.listview_rl_b_title);
        TextView tv_expected = (TextView) inflate.findViewById(R.id.tv_expected);
        TextView tv_b_expected = (TextView) inflate.findViewById(R.id.tv_b_expected);

        // Guards the row only against an empty list. The caller's loop already limits i to
        // list.size(), so a non-empty list is the normal case.
        if (!list.isEmpty()) {
            listview_iv_left_title.setText(list.get(i).product_name);
            // Screen size in pixels from the default display, used only to choose the title text
            // size below.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int screenHeight = display.getHeight();
            int screenWidth = display.getWidth();

            // Only names shorter than 7 characters are resized. A screen narrower than 500 and
            // shorter than 820 pixels gets 22, an OPPO-brand device 32, and anything else 42, each
            // passed through Utils.px2dip. Longer names keep the layout size.
            if (list.get(i).product_name.length() < 7) {
                if (screenWidth < 500 && screenHeight < 820) {
                    listview_iv_left_title.setTextSize(Utils.px2dip(context ,22));
                } else {
                    if ("OPPO".equals(Build.BRAND)) {      //判断手机品牌
                        listview_iv_left_title.setTextSize(Utils.px2dip(context ,32));
                    } else {
                        listview_iv_left_title.setTextSize(Utils.px2dip(context ,42));
                    }
                }
            }
            // The values are put between fixed labels without formatting, so a yield of "4.5"
            // shows as 预期年化4.5%.
            tv_expected.setText("预期年化" + list.get(i).product_yield + "%");
            listview_rl_b_title.setText("配比" + list.get(i).product_kind_percent + "%");
            tv_b_expected.setText("期限" + list.get(i).deadline + "天");

            String product_kind = list.get(i).product_kind;
            // contains, not equals, is used and the letters are tested from A to E, so the first
            // letter found wins; a kind of "AB" shows 谨慎型. A kind with none of these letters
            // leaves the layout text.
            if (product_kind.contains("A")) {
                listview_rl_top_title.setText("谨慎型");
            } else if (product_kind.contains("B")) {
                listview_rl_top_title.setText("稳健型");
            } else if (product_kind.contains("C")) {
                listview_rl_top_title.setText("平衡型");
            } else if (product_kind.contains("D")) {
                listview_rl_top_title.setText("进取型");
            } else if (product_kind.contains("E")) {
                listview_rl_top_title.setText("激进型");
            }

            // The captured final index i is used at click time to read the link and name from the
            // list field, so the row opens whatever item is at that index when it is tapped.
            inflate.findViewById(R.id.report_buy).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AssetExplainActivity.class);
                    intent.putExtra("url", list.get(i).product_link);
                    intent.putExtra("code", "6");
                    intent.putExtra("name", list.get(i).product_name);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     *展示饼状图
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        // The chart is set up for display only: touch and rotation are off, the centre text is
        // empty, and the legend is disabled below.
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(55f);  //半径
        pieChart.setTransparentCircleRadius(55f); //半透明圈
        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);  //饼状图中间可以添加文字
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationEnabled(false); // 禁止手动旋转
        // With percent values on, each slice shows its share of the total rather than its raw
        // value. For example, entries 1 and 3 show as 25% and 75%.
        pieChart.setUsePercentValues(true);  //显示成百分比
        pieChart.setTouchEnabled(false); //禁止触摸
        pieChart.setCenterText("");  //饼状图中间的文字

        //设置数据
        pieChart.setData(pieData);

        Legend mLegend = pieChart.getLegend();  //设置比例图
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        mLegend.setEnabled(false);
        // The animation runs for 1000 ms on each axis each time this is called.
        pieChart.animateXY(1000, 1000);  //设置动画
    }

    /**
     * count and the labels passed to PieDataSet are not used for display. Slices come only from
     * data.totalPercent, one per entry, with x labels from prokindName.
     */
    private PieData getPieData(int count,ConfirmationData data) {

        ArrayList<String> xValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容
        ArrayList<Entry> yValues = new ArrayList<Entry>();  //yVals用来表示封装每个饼块的实际数据

        colors = new ArrayList<Integer>();

        List<ConfirmationData.TotalPercent> lists = data.totalPercent;

        for (int i = 0; i < lists.size(); i++) {
            xValues.add(lists.get(i).prokindName + " ");
            // prokindPercent is parsed with Float.parseFloat, so a null or non-numeric percent
            // throws here and stops the whole report from being built. Each entry's x index is its
            // position i.
            yValues.add(new Entry(Float.parseFloat(lists.get(i).prokindPercent),i));
            String proKind = lists.get(i).proKind;

            // Separate if statements compare the exact letter. A proKind outside A to E adds
            // neither a colour nor a code, so colors and codeColor can end up shorter than the
            // entry list.
            if("A".equals(proKind)){
                colors.add(getResources().getColor(R.color.ReportNumber01));
                codeColor.add("1");
            }
            if("B".equals(proKind)){
                colors.add(getResources().getColor(R.color.ReportNumber02));
                codeColor.add("2");
            }
            if("C".equals(proKind)){
                colors.add(getResources().getColor(R.color.ReportNumber03));
                codeColor.add("3");
            }
            if("D".equals(proKind)){
                colors.add(getResources().getColor(R.color.ReportNumber04));
                codeColor.add("4");
            }
            if("E".equals(proKind)){
                colors.add(getResources().getColor(R.color.ReportNumber05));
                codeColor.add("5");
            }
        }

        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "123");

        // A gap of zero draws the slices touching, and the colour list is applied in entry order.
        pieDataSet.setSliceSpace(0f); //设置个饼状图之间的距离

        pieDataSet.setColors(colors);  // 饼图颜色
        //设置饼块字的颜色
        pieDataSet.setValueTextColor(getResources().getColor(
            R.color.white));
        pieDataSet.setValueTextSize(11f);

        //位数格式化接口可用于将y值格式化为自定义字符串。
        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // The cast truncates rather than rounds, so a 33.7 percent share is labelled 33%.
                return (int)value + "%";
            }
        });

        // The x labels and the data set are built in the same loop, so each label lines up with
        // its slice.
        return new PieData(xValues, pieDataSet);
    }


    /**
     * 显示的字
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * This listener is invoked for every tap on the span's text range. Implementing
         * View.OnClickListener as well lets the same onClick(View) satisfy both types.
         */
        private final OnClickListener mListener;
        public Clickable(OnClickListener mListener) {
            this.mListener = mListener;
        }
        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call keeps ClickableSpan's default link styling, such as the underline,
            // and the colour is then replaced with colorPrimary.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    /**
     * Only stores the value. It must run before setData for the intelligence block to be shown.
     */
    public void codeState(int codeState) {
        this.codestate = codeState;
    }


    /**
     * 设置数据
     * @param data 所有数据
     */
    public void setData(ConfirmationData data,int code,String numberResult,List<ConfirmationData.TotalPercent> totalPercent, WebView mWeb) {
        // The log line calls list.size(), so data.items must not be null. Everything else in the
        // view is built by the initView call that follows.
        list = data.items;
        Logger.i("list",list.size()+"===" + numberResult );
        initView(code,mWeb,data,totalPercent);
        // numberResult is applied after initView because tv_number_result is only found there. An
        // empty value keeps the layout text.
        if (!TextUtils.isEmpty(numberResult)){
            tv_number_result .setText(numberResult);
        }
    }

    /**
     * 意见反馈
     *
     */
    private void submitResult(final String product_des) {
        // valueCode stays 0 until a satisfaction option is chosen, so an opinion sent before
        // choosing one goes out with "0". assetOpinionData must have set the service and encoding
        // before this is called.
        assetallocationservice.assetOpinion( "" + valueCode ,product_des,encoding)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfirmationData>() {
                    // Nothing is done on completion; all handling happens in onNext and onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The satisfaction panel stays hidden, the user is told, and the opinion
                        // stored at submit time is cleared so the same text can be sent again.
                        Logger.i("Throwable", e.getMessage());
                        Toast.makeText(context,"联网失败，请检查网络后重新提交！", Toast.LENGTH_SHORT).show();
                        report_text.edit().putString("report", null).commit();
                    }

                    @Override
                    public void onNext(final ConfirmationData assetallocationdata) {
                        Logger.i("assetallocationdata", assetallocationdata.msg);
                        // Only a response code of 0 shows the satisfaction panel. Any other code
                        // leaves the stored opinion in place, so resending the same text is then
                        // rejected as a duplicate.
                        if (assetallocationdata.code == 0) {
                            rl_satisfaction_degree_bg.setVisibility(VISIBLE);
                            // Any click listener that the panel background had is removed.
                            rl_satisfaction_degree_bg.setOnClickListener(null);

                            // The opinion is written again after success, which keeps the
                            // duplicate check in force even if the value was cleared while the
                            // request was running.
                            report_text.edit().putString("report", product_des).commit();
                        }
                    }
                });
    }



    /**
     * 意见反馈
     *
     */
    public void assetOpinionData(AssetAllocationService assetallocationservice,String encoding,AssetAllocationActivity assetAllocationActivity) {
        // Stores the service and encoding that submitResult reads. Neither is set by the
        // constructors, so this must be called before the first submit.
        this.assetallocationservice = assetallocationservice;
        this.encoding = encoding;
        this.mActivity = assetAllocationActivity;
    }

}
