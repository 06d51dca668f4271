/*
 * Drives the allocation tab's jobs through the real screens against PortalServer: slider schemes,
 * the quick scheme report, the five-question questionnaire with its score and plan, comments and
 * ratings, and past plans listed under the fourth tab. Each test logs in first. Each screen it
 * opens is recorded by open and torn down in close. Shared helpers tap and then idle the looper,
 * answer the questions in order, submit plans straight through the service, and read the visible
 * texts of a screen line by line, so the assertions compare what a user would read.
 */
package com.solrobex.olivefortune.ui.module.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.PortalTest;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.AssetAllocationService;
import com.solrobex.olivefortune.ui.module.main.MainActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 配置 tab jobs, through the app's screens against the portal stand-in; then the rules
 * they rest on.
 */
public class AllocationJobsTest extends PortalTest {
    /**
     * Each activity opened through open is kept here, so that close can take it through pause,
     * stop and destroy after the test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void login() throws Exception {
        loggedInUser("13800002222", "secret2");
        // Cleared before each test because the 互动 link sets it to 200; starting from 0 lets that
        // assertion tell the tap apart from a leftover value.
        App.mTabRequest = 0;
    }

    /** Closes the screens, as leaving them would, so no fragment stays registered on the app's bus. */
    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void sliderChangesTypeYieldRiskAndScheme() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.main_nav_2));
        // The tab fills the slider from a network answer, so the test waits for its first texts.
        idleUntil(() -> "平衡型 (中风险) 13.01 风险值5.2".equals(slider(main)));
        ((SeekBar) main.findViewById(R.id.seekbar_top)).setProgress(90);
        // The change of progress updates the four texts without idling, and the lower seekbar
        // asset_progress follows to the same progress.
        assertEquals("激进型 (高风险) 90.86 风险值9.2", slider(main));
        assertEquals(90, ((SeekBar) main.findViewById(R.id.asset_progress)).getProgress());
        click(main.findViewById(R.id.start_testing));
        // The scheme button passes the encoding of the scheme for the current slider band to
        // IntelligenceActivity.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IntelligenceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PZ201601080127", next.getStringExtra("encoding"));
        ((SeekBar) main.findViewById(R.id.seekbar_top)).setProgress(3);
        assertEquals("谨慎型 (低风险) 5.24 风险值0.4", slider(main));
    }

    @Test
    public void quickSchemeShowsItsReportWithPieAndProducts() throws Exception {
        // The scheme of slider band 89-92 (risk value 9.2): the stand-in mixes 27% D and 73% E.
        // A failed first load offers the retry that brings it.
        System.setProperty(App.SERVER_PROPERTY, "http://127.0.0.1:1");
        Activity a = open(IntelligenceActivity.class, new Intent().putExtra("encoding", "PZ201601080127"));
        idleUntil(() -> a.findViewById(R.id.networkrefresh).getVisibility() == View.VISIBLE);
        System.setProperty(App.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        // The retry takes the server property again, so it now reaches PortalServer and the report
        // loads.
        click(a.findViewById(R.id.btn_refresh));
        idleUntil(() -> screen(a).contains("配比73%"));
        String s = screen(a);
        assertTrue(s, s.contains("PZ201601080127") && s.contains("17.03") && s.contains("我要配置"));
        assertTrue(s, s.contains("成长精选股票\n进取型\n预期年化12.80%\n配比27%\n期限540天"));
        assertTrue(s, s.contains("新兴产业指数增强\n激进型\n预期年化18.60%\n配比73%\n期限720天"));
        // Slices follow product order, 27 then 73, coloured ReportNumber04 and ReportNumber05.
        assertPie(a, new float[]{27, 73}, R.color.ReportNumber04, R.color.ReportNumber05);
        click(a.findViewById(R.id.btn_next_asset_see));
        // The configure button opens the questionnaire screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AssetAllocationActivity.class.getName(), next.getComponent().getClassName());
        // The 互动 link finishes the report and leaves 200 in App.mTabRequest.
        tapLink(a, "互动");
        assertTrue(a.isFinishing());
        assertEquals(200, App.mTabRequest);
    }

    @Test
    public void fiveAnswersGiveScoreGradeAndPlan() throws Exception {
        // B, C, D, B, E: 20 + 10 + 15 + 5 + 20 = 70, grade D; mix 22% C, 57% D, 21% E.
        AssetAllocationActivity a = questionnaire(2, 3, 4, 2, 5);
        idleUntil(() -> a.evaluationresults.getVisibility() == View.VISIBLE);
        assertEquals("70分", text(a, R.id.evaluation_tv_left_result));
        assertTrue(text(a, R.id.expert_explain_tv).contains("您的投资需求评分为70分，属于进取型投资者。"));
        // The report lives on the same screen and becomes visible when this button is tapped, with
        // no network wait.
        click(a.evaluationresults.findViewById(R.id.btn_next_asset_see));
        assertEquals(View.VISIBLE, a.reportnumber.getVisibility());
        String s = screen(a);
        assertTrue(s, s.contains("13.07") && s.contains("平衡型\n预期年化8.50%\n配比22%")
                && s.contains("进取型\n预期年化12.80%\n配比57%") && s.contains("激进型\n预期年化18.60%\n配比21%"));
        // Three products give three slices, coloured ReportNumber03 to 05 in order.
        assertPie(a, new float[]{22, 57, 21}, R.color.ReportNumber03, R.color.ReportNumber04, R.color.ReportNumber05);
    }

    @Test
    public void freshPlanTakesCommentAndRating() throws Exception {
        // All first options; only the comment and rating flow is tested, not the score.
        AssetAllocationActivity a = questionnaire(1, 1, 1, 1, 1);
        idleUntil(() -> a.evaluationresults.getVisibility() == View.VISIBLE);
        click(a.evaluationresults.findViewById(R.id.btn_next_asset_see));
        View report = a.reportnumber;
        click(report.findViewById(R.id.rb_satisfaction_degree2));
        ((EditText) report.findViewById(R.id.et_product_des)).setText("方案清楚，电话13800002222");
        // A rating plus a comment is sent, and the thanks overlay appears once the server answers;
        // its OK button hides it again.
        click(report.findViewById(R.id.btn_next_step));
        View thanks = report.findViewById(R.id.rl_satisfaction_degree_bg);
        idleUntil(() -> thanks.getVisibility() == View.VISIBLE);
        click(report.findViewById(R.id.product_submit_ok));
        assertEquals(View.GONE, thanks.getVisibility());
    }

    @Test
    public void pastPlanIsListedUnderMeAndOpens() throws Exception {
        String encoding = plan(2, 3, 3, 3, 1); // 50, grade C
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.main_nav_4));
        // The list is opened with code "2", the same first argument that plan sends to
        // assetallocation.
        click(main.findViewById(R.id.btn_asset_allocation_reports));
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals("2", list.getStringExtra("code"));
        Activity reports = open(AccountProductDiagnosisReport.class, list);
        ListView lv = (ListView) reports.findViewById(R.id.account_product_listview);
        // With one plan saved the list must hold more than two entries, and the plan is read at
        // position 1.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        View row = lv.getAdapter().getView(1, null, lv);
        // Only the last two lines, type and score, are checked; the row's first lines are left
        // out.
        assertTrue(screen(row), screen(row).endsWith("平衡型\n50分\n"));
        click(row.findViewById(R.id.rl_onclick));
        Intent detail = shadowOf(reports).getNextStartedActivity();
        // Tapping the row passes the plan's encoding as codeid.
        assertEquals(encoding, detail.getStringExtra("codeid"));

        AccountAssetAllocation d = open(AccountAssetAllocation.class, detail);
        idleUntil(() -> screen(d).contains("配比"));
        String s = screen(d);
        assertTrue(s, s.contains(encoding + "\n测评得分\n50分\n投资者类型\n平衡型\n专家解读\n       您的投资需求评分为50分，属于平衡型投资者。"));
        // A past plan shows its products but neither the configure button nor the satisfaction
        // section.
        assertTrue(s, s.contains("平衡型\n预期年化8.50%\n配比") && !s.contains("我要配置") && !s.contains("我的满意度"));
        // This link finishes the detail screen and reopens the list with the same code.
        tapLink(d, "配置方案报告");
        assertTrue(d.isFinishing());
        Intent back = shadowOf(d).getNextStartedActivity();
        assertEquals(AccountProductDiagnosisReport.class.getName(), back.getComponent().getClassName());
        assertEquals("2", back.getStringExtra("code"));
    }

    @Test
    public void pastPlanTakesComment() throws Exception {
        AccountAssetAllocation d = open(AccountAssetAllocation.class, new Intent().putExtra("codeid", plan(1, 1, 1, 1, 1)));
        idleUntil(() -> screen(d).contains("配比"));
        d.et_product_des.setText("想加一点债券");
        click(d.btn_next_step);
        idleUntil(() -> d.rl_satisfaction_degree_bg.getVisibility() == View.VISIBLE);
        // After a successful submission the comment field is emptied.
        assertEquals("", d.et_product_des.getText().toString());
        click(d.rl_satisfaction_degree_bg.findViewById(R.id.product_submit_ok));
        assertEquals(View.GONE, d.rl_satisfaction_degree_bg.getVisibility());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void unansweredQuestionIsAskedForAndRefusalIsShown() throws Exception {
        AssetAllocationActivity a = open(AssetAllocationActivity.class, new Intent());
        // Next with no option chosen stays on question 1 and shows a toast.
        click(a.findViewById(R.id.btn_next));
        assertEquals("请选择第1题答案", ShadowToast.getTextOfLatestToast());
        assertEquals("您目前所处的年龄段:", text(a, R.id.tv_asset_title));
        // Four answers leave question 5 open, so submitting is refused locally.
        answer(a, 1, 1, 1, 1);
        click(a.findViewById(R.id.asset_btn_submit));
        assertEquals("请把题答完", ShadowToast.getTextOfLatestToast());
        // The stand-in refuses an answer out of 1-5 with code -2; the app shows its msg.
        Field f = AssetAllocationActivity.class.getDeclaredField("assetallocationservice");
        f.setAccessible(true);
        AssetAllocationService real = (AssetAllocationService) f.get(a);
        f.set(a, Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{AssetAllocationService.class},
                (p, m, args) -> {
                    if ("assetallocation".equals(m.getName())) {
                        args[1] = 0;
                    }
                    return m.invoke(real, args);
                }));
        // Answering question 5 submits through the proxy; the server's message is shown and the
        // results stay hidden.
        answer(a, 3);
        idleUntil(() -> "请把题答完（第1题）".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.evaluationresults.getVisibility());
    }

    @Test
    public void emptyOrRepeatedOpinionIsRefused() throws Exception {
        AssetAllocationActivity a = questionnaire(1, 1, 1, 1, 1);
        idleUntil(() -> a.evaluationresults.getVisibility() == View.VISIBLE);
        View report = a.reportnumber;
        // An empty comment is refused before any request.
        click(report.findViewById(R.id.btn_next_step));
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.et_product_des)).setText("好");
        click(report.findViewById(R.id.btn_next_step));
        idleUntil(() -> report.findViewById(R.id.rl_satisfaction_degree_bg).getVisibility() == View.VISIBLE);
        // The same comment sent a second time is refused.
        click(report.findViewById(R.id.btn_next_step));
        assertEquals("意见重复，请重新输入！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gradesAToEShowAsTheFiveInvestorTypes() throws Exception {
        // One plan for each grade; plan(2, 3, 3, 3, 1) gives 50.
        plan(5, 1, 1, 1, 1);
        plan(2, 1, 1, 1, 2);
        plan(2, 3, 3, 3, 1);
        plan(2, 5, 5, 1, 2);
        plan(2, 5, 5, 5, 5);
        Activity reports = open(AccountProductDiagnosisReport.class, new Intent().putExtra("code", "2"));
        ListView lv = (ListView) reports.findViewById(R.id.account_product_listview);
        // Five plans and the list's other entries make more than six; plan rows are read from
        // positions 1 to 5.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 6);
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 5; i++) {
            // Drops each row's first line, so only type and score are compared.
            rows.append(screen(lv.getAdapter().getView(i, null, lv)).split("\n", 2)[1]);
        }
        assertEquals("激进型\n100分\n进取型\n65分\n平衡型\n50分\n稳健型\n25分\n谨慎型\n0分\n", rows.toString());
        // Points the app at a closed port, so the manual refresh fails with the network error
        // toast.
        System.setProperty(App.SERVER_PROPERTY, "http://127.0.0.1:1");
        ((AccountProductDiagnosisReport) reports).onRefresh();
        idleUntil(() -> "网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---------------------------------------------------------------- helpers

    /** A tap, then the main looper runs (ButterKnife takes no second click before that). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass fills in the component, so a bare Intent or one taken from another screen can
        // be passed.
        ActivityController<T> c = Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type));
        opened.add(c);
        return c.setup().get();
    }

    /**
     * Submits the five answers in a[0] to a[4] straight through the service as the logged-in user,
     * under code 2, and returns the new plan's encoding.
     */
    private String plan(int... a) {
        return App.createService(RuntimeEnvironment.getApplication(), AssetAllocationService.class)
                .assetallocation(2, a[0], a[1], a[2], a[3], a[4], "android").toBlocking().first().item.encoding;
    }

    /** Answers the questions from the current one on (1 = A ... 5 = E), moving on after each. */
    private static void answer(AssetAllocationActivity a, int... options) {
        // Option 1 maps to tv_content1 and so on up to 5 and tv_content5; a value outside 1 to 5
        // throws.
        int[] ids = {R.id.tv_content1, R.id.tv_content2, R.id.tv_content3, R.id.tv_content4, R.id.tv_content5};
        for (int o : options) {
            click(a.findViewById(ids[o - 1]));
            // After the pick, the first visible button among next, second next and submit is
            // tapped; on the last question that is submit.
            for (int b : new int[]{R.id.btn_next, R.id.btn_next2, R.id.asset_btn_submit}) {
                if (a.findViewById(b).getVisibility() == View.VISIBLE) {
                    click(a.findViewById(b));
                    break;
                }
            }
        }
    }

    private AssetAllocationActivity questionnaire(int... options) {
        AssetAllocationActivity a = open(AssetAllocationActivity.class, new Intent());
        answer(a, options);
        return a;
    }

    private static void assertPie(Activity a, float[] values, int... colors) {
        // The data set holds the slice values in product order.
        PieDataSet set = ((PieChart) a.findViewById(R.id.piechart)).getData().getDataSet();
        float[] shown = new float[set.getYVals().size()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = set.getYVals().get(i).getVal();
        }
        // Compares the slice values exactly, as floats, in order.
        assertTrue(Arrays.toString(shown), Arrays.equals(values, shown));
        Integer[] expected = new Integer[colors.length];
        for (int i = 0; i < colors.length; i++) {
            expected[i] = a.getResources().getColor(colors[i]);
        }
        assertEquals(Arrays.asList(expected), set.getColors());
        // Each product row's marker has the colour of its slice.
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.ll_report);
        for (int i = 0; i < colors.length; i++) {
            // Row i of ll_report is taken to be the product of slice i.
            View marker = rows.getChildAt(i).findViewById(R.id.listview_iv_left);
            assertEquals((int) expected[i], ((ColorDrawable) marker.getBackground()).getColor());
        }
    }

    /** Taps the link on a phrase of the report's closing text, as LinkMovementMethod does. */
    private static void tapLink(Activity a, String phrase) {
        TextView content = (TextView) a.findViewById(R.id.repor_tv_content);
        Spanned text = (Spanned) content.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // A span that overlaps the phrase's first occurrence counts, so the span need not
            // cover the phrase exactly.
            int at = text.toString().indexOf(phrase);
            if (text.getSpanStart(span) < at + phrase.length() && text.getSpanEnd(span) > at) {
                span.onClick(content);
                return;
            }
        }
        // No span overlapped the phrase, so the tap cannot be made.
        throw new AssertionError("no link " + phrase + " in " + text);
    }

    /**
     * Joins type, risk result, percentage and risk value with single spaces, the form the slider
     * assertions compare.
     */
    private static String slider(Activity a) {
        return text(a, R.id.asset_tv_type) + " " + text(a, R.id.asset_tv_risk_value_result) + " "
                + text(a, R.id.asset_tv_percentage) + " " + text(a, R.id.asset_tv_risk_value);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts a user sees, in screen order, one per line. */
    private static String screen(Activity a) {
        return screen(a.findViewById(android.R.id.content));
    }

    private static String screen(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /**
     * The same walk as StartAppTest's print, but EditTexts are left out, so typed comments do not
     * show in the text.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
