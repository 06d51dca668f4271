/*
 * Runs a five-question investment questionnaire on one screen by rewriting a title view and five
 * option views for each question, and shows the server's allocation result after the answers are
 * sent. Answers are stored as letters in a map keyed by question number. The forward and back
 * buttons change currentQuestion, switchQuestion swaps the text and buttons, and the step bar and
 * option marks are redrawn from the stored answers. Submitting needs all five answers; they are
 * sorted by question number, turned into codes 1 to 5 and sent through AssetAllocationService. On
 * success the quiz area is hidden and results are handed to evaluationresults and reportnumber. A
 * separate panel offers a call to the service number.
 */
package com.solrobex.olivefortune.ui.module.asset;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.solrobex.olivefortune.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人资金评估以及资产配置条款
 */
public class AssetAllocationActivity extends BaseActivity {

    /**
     * Made visible only on question 5 by switchQuestion; its click runs btn_submit.
     */
    @Bind(R.id.asset_btn_submit)
    Button asset_btn_submit;

    /**
     * The forward button for question 1; on questions 2 to 4 btn_next2 takes its place with the
     * same behavior.
     */
    @Bind(R.id.btn_next)
    Button btn_next;

    /**
     * The back button. It is shown once the user moves past question 1 and hidden again on the
     * step from question 2 back to 1.
     */
    @Bind(R.id.btn_cancle)
    Button btn_cancle;

    /**
     * The step bar, hidden together with rl_btn_asset once a submit succeeds.
     */
    @Bind(R.id.asset_ll_topic_progress)
    LinearLayout asset_ll_topic_progress;

    /**
     * Shown after a successful submit and filled with the response item; its inner button swaps it
     * for reportnumber.
     */
    @Bind(R.id.evaluationresults)
    EvaluationResults evaluationresults;
    @Bind(R.id.reportnumber)
    ReportNumber reportnumber;
    /**
     * Button row of the quiz, hidden after a successful submit.
     */
    @Bind(R.id.rl_btn_asset)
    RelativeLayout rl_btn_asset;
    /**
     * Resized by initheightView on 480x800 screens only.
     */
    @Bind(R.id.rl_asset_title)
    RelativeLayout rl_asset_title;

    @Bind(R.id.rl_top_pic)
    RelativeLayout rl_top_pic;

    /**
     * Set from the response's items when a submit succeeds.
     */
    List<ConfirmationData.Items> assetList;
    private AssetAllocationService assetallocationservice;
    /**
     * Both set from the response item on success; encoding is then handed to reportnumber.
     */
    private String encoding, cuser_id;

    /**
     * Passed to reportnumber.setData with the response.
     */
    @Bind(R.id.webview)
    WebView webview;

    @Bind(R.id.tv_phone_call)
    TextView tv_phone_call;

    /**
     * The call panel; tv_phone_call shows it and btn_cancel hides it.
     */
    @Bind(R.id.rl_call_phone)
    RelativeLayout rl_call_phone;

    @Bind(R.id.title_text_centent)
    TextView title_text_centent;

    @Bind(R.id.btn_next2)
    Button btn_next2;

    /**
     * Maps question number 1 to 5 to a letter A to E. Picking again on the same question
     * overwrites its entry, so size counts answered questions.
     */
    private HashMap<Integer, String> answers = new HashMap<>();
    /**
     * Answers in question order, rebuilt from the answers map on each submit.
     */
    private List<String> listValue = new ArrayList<>();
    /**
     * Looked up inside evaluationresults, not bound by ButterKnife.
     */
    private Button btn_next_asset_see;
    /**
     * One-based index of the shown question; the forward buttons keep it below 6 and the back
     * button keeps it at 1 or more.
     */
    private int currentQuestion = 1;
    /**
     * Screen size in pixels, read once in onCreate.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * The submit request, released in onDestroy so a late answer does not reach a closed screen.
     */
    private Subscription subscription;

    /**
     * Shows question 1 and wires the result button. On a 480x800 display it also shrinks the
     * header.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assetllocation);
        title_text_centent.setText("配置");
        assetallocationservice = createService(AssetAllocationService.class);
        // Question 1 text is set here directly rather than through switchQuestion, so the button
        // visibility for question 1 is whatever the layout defines.
        textViewContent("您目前所处的年龄段:", "A.22岁以内", "B.23-30岁", "C.31-45岁", "D.46-60岁",
                "E.60岁以上");
        // The result button sits inside the evaluationresults view, so it is found from there and
        // not from the activity layout.
        btn_next_asset_see = (Button) evaluationresults.findViewById(R.id.btn_next_asset_see);
        btn_next_asset_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluationresults.setVisibility(View.GONE);
                reportnumber.setVisibility(View.VISIBLE);
                onEvent("Evaluation_results_Private_configuration_scheme");
            }
        });
        // Display.getWidth and getHeight report pixels. Only an exact 480 by 800 match runs the
        // adjustment; a 480 by 854 screen, for example, does not.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        if (screenWidth == 480 && screenHeight == 800) {
            initheightView();
        }
    }

    /**
     * 不同的手机上显示异常，手机宽高是：480*800 把阴影的高度设置小一点
     */
    private void initheightView() {
        // The cast requires rl_asset_title to sit in a LinearLayout, and the one below requires
        // rl_top_pic to sit in a RelativeLayout; any other parent throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_asset_title
                .getLayoutParams();
        // Utils.dip2px turns 50 dp into pixels for this screen before it is used as the height.
        params.height = Utils.dip2px(AssetAllocationActivity.this, 50.0F);
        rl_asset_title.setLayoutParams(params);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_top_pic.getLayoutParams();
        layoutParams.topMargin = Utils.dip2px(AssetAllocationActivity.this, 10.0F);
        rl_top_pic.setLayoutParams(layoutParams);
    }

    @Bind({R.id.tv_asset_title, R.id.tv_content1, R.id.tv_content2,
            R.id.tv_content3, R.id.tv_content4, R.id.tv_content5})
    List<TextView> mAssetContent;

    /**
     * 布局页面每个Textview的状态
     *
     * @param problem
     * @param msg1
     * @param msg2
     * @param msg3
     * @param msg4
     * @param msg5
     */
    public void textViewContent(String problem, String msg1, String msg2,
                                String msg3, String msg4, String msg5) {
        // Index 0 is the question and 1 to 5 are options A to E, matching the order of the ids
        // bound to mAssetContent.
        mAssetContent.get(0).setText(problem);
        mAssetContent.get(1).setText(msg1);
        mAssetContent.get(2).setText(msg2);
        mAssetContent.get(3).setText(msg3);
        mAssetContent.get(4).setText(msg4);
        mAssetContent.get(5).setText(msg5);
    }

    @OnClick(R.id.btn_next2)
    void btn_next2() {

        // Advancing stops at 6. The size check assumes questions are answered in order, so answers
        // to questions 1 through currentQuestion must all exist. For example, on question 3 with
        // two answers stored, the toast asks for question 3.
        if (currentQuestion < 6) {
            if (answers.size() < currentQuestion) {
                toast("请选择第" + currentQuestion + "题答案");
                return;
            }
            currentQuestion++;
            // After the increment currentQuestion is at least 2, so reaching here always shows the
            // back button.
            if (currentQuestion > 1) {
                btn_cancle.setVisibility(View.VISIBLE);
            }
            switchQuestion(currentQuestion);
        }
        // The option marks and step bar are redrawn for the question now shown, so a question
        // answered earlier shows its saved choice again.
        normalDrawable(currentQuestion);
        colorTopicProgress(currentQuestion);
    }


    /**
     * 问题切换
     *
     * @param question
     */
    private void switchQuestion(int question) {
        // Question 1 shows btn_next, questions 2 to 4 show btn_next2 and question 5 shows only the
        // submit button. Any other number changes nothing.
        switch (question) {
            case 1:

                textViewContent("您目前所处的年龄段:", "A.22岁以内", "B.23-30岁", "C.31-45岁",
                        "D.46-60岁", "E.60岁以上");
                asset_btn_submit.setVisibility(View.GONE);
                btn_next.setVisibility(View.VISIBLE);
                btn_next2.setVisibility(View.GONE);

                break;
            case 2:
                textViewContent("您预期的投资期限是：", "A.少于3个月", "B.3个月-1年", "C.1年-3年",
                        "D.3年-10年", "E10年以上");
                asset_btn_submit.setVisibility(View.GONE);
                btn_next.setVisibility(View.GONE);
                btn_next2.setVisibility(View.VISIBLE);
                break;
            case 3:
                textViewContent("当前您可用于投资金融资产的总金额是：", "A.6万以下（不含）",
                        "B.6万（含）-30万（不含）", "C.30万（含）-100万（不含）",
                        "D.100万（含）-600万", "E.600万元以上");
                asset_btn_submit.setVisibility(View.GONE);
                btn_next.setVisibility(View.GONE);
                btn_next2.setVisibility(View.VISIBLE);
                break;
            case 4:
                textViewContent("当前您在金融市场的投资经验是：", "A.少于1年", "B.1-5年", "C.5年-10年",
                        "D.10年-15年", "E.15年以上");
                asset_btn_submit.setVisibility(View.GONE);
                btn_next.setVisibility(View.GONE);
                btn_next2.setVisibility(View.VISIBLE);
                break;
            case 5:
                textViewContent("以下5类投资情景，您更偏好哪一种：", "A.年化收益率5%以下，只要比银行定期利率高就行",
                        "B.年化收益率5%-10%，同时本金也有可能亏损5%", "C.年化收益率10%-20%，同时本金也有可能亏损10%",
                        "D.年化收益率20%-30%，同时本金也有可能亏损20%", "E.年化收益率30%以上，同时本金也有可能亏损30%"
                );
                asset_btn_submit.setVisibility(View.VISIBLE);
                btn_next.setVisibility(View.GONE);
                btn_next2.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }


    /**
     * Same checks and steps as btn_next2; only the button shown on question 1 differs.
     */
    @OnClick(R.id.btn_next)
    void btn_next() {

        if (currentQuestion < 6) {
            if (answers.size() < currentQuestion) {
                toast("请选择第" + currentQuestion + "题答案");
                return;
            }
            currentQuestion++;
            if (currentQuestion > 1) {
                btn_cancle.setVisibility(View.VISIBLE);
            }
            switchQuestion(currentQuestion);
        }
        normalDrawable(currentQuestion);
        colorTopicProgress(currentQuestion);
    }

    @Bind({R.id.tv_topic_progress01, R.id.tv_topic_progress02,
            R.id.tv_topic_progress03, R.id.tv_topic_progress04,
            R.id.tv_topic_progress05})
    List<TextView> topicProgress;

    @Bind({R.id.iv_topic_progress01, R.id.iv_topic_progress02,
            R.id.iv_topic_progress03, R.id.iv_topic_progress04})
    List<ImageView> ivTopicProgress;


    /**
     * 根据题号改变当前进度条的颜色
     *
     * @param question
     */
    private void colorTopicProgress(int question) {
        // For question n, markers before n get topic_progress_ok, marker n gets checked and later
        // ones get no; connectors before index n-1 become lines. For question 3: markers 0 and 1
        // ok, marker 2 checked, markers 3 and 4 no; connectors 0 and 1 lines, 2 and 3 down_topic.
        // Numbers outside 1 to 5 leave the bar unchanged.
        switch (question) {
            case 1:
                drawableBackGround(topicProgress.get(0),
                        R.drawable.topic_progress_checked);
                drawableBackGround(topicProgress.get(1),
                        R.drawable.topic_progress_no);
                drawableBackGround(topicProgress.get(2),
                        R.drawable.topic_progress_no);
                drawableBackGround(topicProgress.get(3),
                        R.drawable.topic_progress_no);
                drawableBackGround(topicProgress.get(4),
                        R.drawable.topic_progress_no);
                ivTopicProgress.get(0).setBackgroundResource(R.drawable.down_topic);
                ivTopicProgress.get(1).setBackgroundResource(R.drawable.down_topic);
                ivTopicProgress.get(2).setBackgroundResource(R.drawable.down_topic);
                ivTopicProgress.get(3).setBackgroundResource(R.drawable.down_topic);
                break;
            case 2:
                drawableBackGround(topicProgress.get(0), R.drawable.topic_progress_ok);
                drawableBackGround(topicProgress.get(1),
                        R.drawable.topic_progress_checked);
                drawableBackGround(topicProgress.get(2),
                        R.drawable.topic_progress_no);
                drawableBackGround(topicProgress.get(3),
                        R.drawable.topic_progress_no);
                drawableBackGround(topicProgress.get(4),
                        R.drawable.topic_progress_no);
                ivTopicProgress.get(0).setBackgroundResource(R.drawable.topic_progress_line);
                ivTopicProgress.get(1).setBackgroundResource(R.drawable.down_topic);
                ivTopicProgress.get(2).setBackgroundResource(R.drawable.down_topic);
                ivTopicProgress.get(3).setBackgroundResource(R.drawable.down_topic);
                break;
            case 3:
                drawableBackGround(topicProgress.get(0), R.drawable.topic_progress_ok);
                drawableBackGround(topicProgress.get(1), R.drawable.topic_progress_ok);
                drawableBackGround(topicProgress.get(2),
                        R.drawable.topic_progress_checked);
                drawableBackGround(topicProgress.get(3),
                        R.drawable.topic_progress_no);
                drawableBackGround(topicProgress.get(4),
                        R.drawable.topic_progress_no);
                ivTopicProgress.get(0).setBackgroundResource(R.drawable.topic_progress_line);
                ivTopicProgress.get(1).setBackgroundResource(R.drawable.topic_progress_line);
                ivTopicProgress.get(2).setBackgroundResource(R.drawable.down_topic);
                ivTopicProgress.get(3).setBackgroundResource(R.drawable.down_topic);
                break;
            case 4:
                drawableBackGround(topicProgress.get(0), R.drawable.topic_progress_ok);
                drawableBackGround(topicProgress.get(1), R.drawable.topic_progress_ok);
                drawableBackGround(topicProgress.get(2), R.drawable.topic_progress_ok);
                drawableBackGround(topicProgress.get(3),
                        R.drawable.topic_progress_checked);
                drawableBackGround(topicProgress.get(4),
                        R.drawable.topic_progress_no);
                ivTopicProgress.get(0).setBackgroundResource(R.drawable.topic_progress_line);
                ivTopicProgress.get(1).setBackgroundResource(R.drawable.topic_progress_line);
                ivTopicProgress.get(2).setBackgroundResource(R.drawable.topic_progress_line);
                ivTopicProgress.get(3).setBackgroundResource(R.drawable.down_topic);
                break;
            case 5:
                drawableBackGround(topicProgress.get(0), R.drawable.topic_progress_ok);
                drawableBackGround(topicProgress.get(1), R.drawable.topic_progress_ok);
                drawableBackGround(topicProgress.get(2), R.drawable.topic_progress_ok);
                drawableBackGround(topicProgress.get(3), R.drawable.topic_progress_ok);
                drawableBackGround(topicProgress.get(4),
                        R.drawable.topic_progress_checked);
                ivTopicProgress.get(0).setBackgroundResource(R.drawable.topic_progress_line);
                ivTopicProgress.get(1).setBackgroundResource(R.drawable.topic_progress_line);
                ivTopicProgress.get(2).setBackgroundResource(R.drawable.topic_progress_line);
                ivTopicProgress.get(3).setBackgroundResource(R.drawable.topic_progress_line);
                break;

            default:
                break;
        }
    }

    /**
     * At question 1 nothing moves, but marks and step bar are still redrawn.
     */
    @OnClick(R.id.btn_cancle)
    void btn_cancle() {

        if (currentQuestion == 2) {
            btn_cancle.setVisibility(View.GONE);
        }
        if (currentQuestion > 1) {
            currentQuestion--;
            switchQuestion(currentQuestion);
        }
        // colorNormal marks the stored answer of the question now shown, so a choice made earlier
        // reappears when going back.
        colorNormal(currentQuestion);
        colorTopicProgress(currentQuestion);
    }


    /**
     * Marks option A and stores A for the shown question, replacing any earlier pick for it.
     */
    @OnClick(R.id.tv_content1)
    void tv_content1() {
        content1();
        answers.put(currentQuestion, "A");
    }

    /**
     * Option views 1 to 5 map to A to E; A gets the selected icon and the other four get the
     * normal one. content2 to content5 follow the same pattern for their own option.
     */
    private void content1() {
        drawableImage(mAssetContent.get(1),
                R.drawable.asset_test_problem_selected);
        drawableImage(mAssetContent.get(2),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(3),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(4),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(5),
                R.drawable.asset_test_problem_normal);
    }

    /**
     * Marks option B and stores B for the shown question.
     */
    @OnClick(R.id.tv_content2)
    void tv_content2() {
        content2();
        answers.put(currentQuestion, "B");
    }

    private void content2() {
        drawableImage(mAssetContent.get(2),
                R.drawable.asset_test_problem_selected);
        drawableImage(mAssetContent.get(1),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(3),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(4),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(5),
                R.drawable.asset_test_problem_normal);
    }

    /**
     * Marks option C and stores C for the shown question.
     */
    @OnClick(R.id.tv_content3)
    void tv_content3() {
        content3();
        answers.put(currentQuestion, "C");
    }

    private void content3() {
        drawableImage(mAssetContent.get(3),
                R.drawable.asset_test_problem_selected);
        drawableImage(mAssetContent.get(1),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(2),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(4),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(5),
                R.drawable.asset_test_problem_normal);
    }

    /**
     * Marks option D and stores D for the shown question.
     */
    @OnClick(R.id.tv_content4)
    void tv_content4() {
        content4();
        answers.put(currentQuestion, "D");
    }

    private void content4() {
        drawableImage(mAssetContent.get(4),
                R.drawable.asset_test_problem_selected);
        drawableImage(mAssetContent.get(2),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(3),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(1),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(5),
                R.drawable.asset_test_problem_normal);
    }

    /**
     * Marks option E and stores E for the shown question.
     */
    @OnClick(R.id.tv_content5)
    void tv_content5() {
        content5();
        answers.put(currentQuestion, "E");
    }

    private void content5() {
        drawableImage(mAssetContent.get(5),
                R.drawable.asset_test_problem_selected);
        drawableImage(mAssetContent.get(2),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(3),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(4),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(1),
                R.drawable.asset_test_problem_normal);
    }

    /**
     * 设置背景
     *
     * @param view
     * @param id
     */
    public void drawableBackGround(TextView view, int id) {
        view.setBackgroundResource(id);
    }

    /**
     * 初始化图片
     *
     * @param view
     * @param id
     */
    public void drawableImage(TextView view, int id) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so its intrinsic
        // minimum size is set first. The drawable goes on the left, and the top, right and bottom
        // slots are set to null.
        Drawable drawable = getResources().getDrawable(id);
        // / 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight()); // 设置边界
        view.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * 下一题改变图片
     */
    private void normalDrawable(int question) {

        // All five options are reset first, so a question with no stored answer shows none
        // selected.
        drawableImage(mAssetContent.get(5),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(2),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(3),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(4),
                R.drawable.asset_test_problem_normal);
        drawableImage(mAssetContent.get(1),
                R.drawable.asset_test_problem_normal);

        Iterator<Map.Entry<Integer, String>> iter = answers.entrySet()
                .iterator();
        // Each pass reads the answer of currentQuestion and not of the entry's key, so every pass
        // applies the same mark. With no stored answer, all options stay normal.
        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = iter.next();
            int key = entry.getKey();
            String val = answers.get(currentQuestion);
            Logger.i("clickIntSize", answers.size() + "==" + key + "=="
                    + currentQuestion + "==" + val);

            if ("A".equals(val)) {
                content1();
            } else if ("B".equals(val)) {
                content2();
            } else if ("C".equals(val)) {
                content3();
            } else if ("D".equals(val)) {
                content4();
            } else if ("E".equals(val)) {
                content5();
            }

        }

    }

    /**
     * 提交答案
     */
    @OnClick(R.id.asset_btn_submit)
    void btn_submit() {
        // Keys are sorted so listValue follows question order. For example, answers {3=C, 1=A,
        // 5=E, 2=B, 4=D} give [A, B, C, D, E].
        Object[] keys = answers.keySet().toArray();
        Arrays.sort(keys);
        listValue.clear();
        for (int i = 0; i < keys.length; i++) {
            listValue.add(answers.get(keys[i]));
        }

        Logger.i("clickIntSIZE", answers.size() + "==" + listValue.size());
        // Exactly five entries are needed; each option click adds at most one key per question.
        if (answers.size() != 5) {
            toast("请把题答完");
        } else {
            // 设置最后一个进度条的背景
            drawableBackGround(topicProgress.get(4), R.drawable.topic_progress_ok);
            // returnType turns each letter into a code, so A, C, E, B, D becomes 1, 3, 5, 2, 4.
            int code1 = returnType(listValue.get(0));
            int code2 = returnType(listValue.get(1));
            int code3 = returnType(listValue.get(2));
            int code4 = returnType(listValue.get(3));
            int code5 = returnType(listValue.get(4));
            // The request is only sent while a network connection is reported; the analytics event
            // below is logged either way.
            if (NetworkUtils.isConnected(this)) {
                assetAllocationData(2, code1, code2, code3, code4, code5);
            } else {
                toast("联网失败，请检查网络后重新提交！");
            }

            onEvent("Configuration_scheme_Submission");
        }
        return;
    }

    /**
     * 切换的时候颜色一直
     *
     * @param question
     */
    private void colorNormal(int question) {
        // Looks for the entry whose key is the given question and redraws its letter; with no such
        // entry the option marks are left as they are.
        Iterator<Map.Entry<Integer, String>> iter = answers.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, String> entry = iter.next();
            int key = entry.getKey();
            if (key == question) {
                String val = entry.getValue();
                if ("A".equals(val)) {
                    content1();
                } else if ("B".equals(val)) {
                    content2();
                } else if ("C".equals(val)) {
                    content3();
                } else if ("D".equals(val)) {
                    content4();
                } else if ("E".equals(val)) {
                    content5();
                }
            }
        }
    }

    /**
     * 提交答案并展示资产配置结果
     */
    private void assetAllocationData(int type, int code1, int code2, int code3,
                                     int code4, int code5) {
        // Results arrive on the main thread. On a failed request the message is logged and the
        // user is told to check the network and submit again.
        Logger.i("code1code1", type + "=" + code1 + "==" + code2 + "==" + code3
                + "=" + code4 + "=" + code5);
        // The subscription is kept so onDestroy can release it.
        subscription = assetallocationservice
                .assetallocation(type, code1, code2, code3, code4, code5,
                        "android")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfirmationData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i("Throwable", e.getMessage());
                        toast("联网失败，请检查网络后重新提交！");
                    }

                    @Override
                    public void onNext(ConfirmationData assetallocationdata) {
                        // Code 0 means success: the quiz area is hidden and the results are shown.
                        // Code -2 shows the server message as a toast, and any other code is only
                        // logged.
                        if (assetallocationdata.code == 0) {
                            Logger.i("assetallocationdata",
                                    assetallocationdata.msg + "=="
                                            + assetallocationdata.item.encoding
                                            + "==" + cuser_id);
                            rl_btn_asset.setVisibility(View.GONE);
                            asset_ll_topic_progress.setVisibility(View.GONE);
                            evaluationresults.setVisibility(View.VISIBLE);

                            // encoding must be set before the two reportnumber calls below, which
                            // read it.
                            encoding = assetallocationdata.item.encoding;
                            cuser_id = assetallocationdata.item.cuser_id;

                            evaluationresults
                                    .setassetallocationData(assetallocationdata.item);
                            assetList = assetallocationdata.items;

                            // reportnumber receives the service and this activity along with
                            // encoding, so it can make its own requests.
                            reportnumber.assetOpinionData(assetallocationservice, encoding, AssetAllocationActivity.this);

                            reportnumber.setData(assetallocationdata, 1,
                                    encoding,
                                    assetallocationdata.totalPercent, webview);
                        } else if (assetallocationdata.code == -2) {
                            toast(assetallocationdata.msg);
                        }

                        Logger.i("assetallocationdata",
                                assetallocationdata.code + "=="
                                        + assetallocationdata.msg);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // The subscription stays null until a submit reaches the request, so leaving without
        // submitting skips unsubscribing.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * A to D map to 1 to 4, and anything else, including null, maps to 5; "C", for example, gives
     * 3.
     */
    private int returnType(String val) {
        int code = 1;
        if ("A".equals(val)) {
            code = 1;
        } else if ("B".equals(val)) {
            code = 2;
        } else if ("C".equals(val)) {
            code = 3;
        } else if ("D".equals(val)) {
            code = 4;
        } else {
            code = 5;
        }
        return code;
    }


    /**
     * One handler for four ids: back, show call panel, hide call panel and place the call.
     */
    @OnClick({R.id.tv_phone_call, R.id.btn_submit, R.id.btn_cancel, R.id.rl_btn_back})
    void click(View view) {
        switch (view.getId()) {
            case R.id.rl_btn_back:
                finish();
                break;
            case R.id.tv_phone_call:
                rl_call_phone.setVisibility(View.VISIBLE);
                // Setting a listener, even a null one, makes the panel clickable, so taps on it
                // are consumed and do not reach the views behind it.
                rl_call_phone.setOnClickListener(null);
                break;
            case R.id.btn_cancel:
                rl_call_phone.setVisibility(View.GONE);
                break;
            case R.id.btn_submit:
                // The number comes from a string resource with hyphens removed, so "12-34" dials
                // tel:1234.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getResources().getString(R.string.service_phone_number).replaceAll("-", "")));
                // ACTION_CALL needs the CALL_PHONE permission. Without it the method returns
                // without asking for it and without dialing.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
                break;
        }
    }

}
