/*
 * Drives the diagnosis report screens with Robolectric against the test server. Each test logs a
 * user in, files requests with the inherited apply and lets the server complete some of them. It
 * then opens the report list, and sometimes a report's details, and checks what they show. The
 * helper reports builds the list activity and stores its ListView in the list field, which status,
 * details and row lookups read afterwards, so reports must run first. details taps a row, builds
 * the screen that the tap asked for, and waits until its name field shows the expected product.
 * The no-argument details wraps that whole path for one completed request.
 */
package com.solrobex.olivefortune.ui.module.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.UserCountService;
import com.solrobex.olivefortune.ui.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * My reports and their details, rating a report, a recommended product's page; the
 * paging and status texts of the list, and the refusal of an empty or repeated comment.
 */
public class DiagnosisReportsTest extends DiagnosisTest {
    /**
     * Replaced by each call to reports, so it always refers to the list of the report screen built
     * last.
     */
    private ListView list;

    /**
     * Joins the name and status texts of data row i with a space, giving strings such as "基金20
     * 待处理"; i counts from the first request because row skips the pull header.
     */
    private String status(int i) {
        View row = row(list, i);
        return ((TextView) row.findViewById(R.id.asset_product_center)).getText() + " "
                + ((TextView) row.findViewById(R.id.asset_product_right)).getText();
    }

    private ActivityController<AccountProductDiagnosisReport> reports(Intent intent) throws Exception {
        ActivityController<AccountProductDiagnosisReport> screen = Robolectric.buildActivity(AccountProductDiagnosisReport.class, intent).setup();
        list = (ListView) screen.get().findViewById(R.id.account_product_listview);
        // The adapter also counts the pull header and the load-more footer, so a count above two
        // means at least one request row has arrived from the server.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return screen;
    }

    private AccountProductdetails details(AccountProductDiagnosisReport from, int row, String name) throws Exception {
        // Tapping the row's rl_onclick is what makes the list screen record an intent for the
        // details screen; next builds that screen from the recorded intent.
        row(list, row).findViewById(R.id.rl_onclick).performClick();
        AccountProductdetails details = next(from, AccountProductdetails.class);
        // The details are filled in after a server reply, so the name check shows that the right
        // report has loaded before the caller reads any other field.
        idleUntil(() -> text(details, R.id.account_product_name_result).equals(name));
        return details;
    }

    /** The report of a completed diagnosis of a new user, opened through the list. */
    private AccountProductdetails details() throws Exception {
        loggedInUser("13800004444", "secret4");
        apply("C1", "价值精选混合");
        // Completion is needed because a tap on a pending row only shows a toast and opens
        // nothing, as the first test shows.
        server.completeDiagnoses();
        // With a single request, that request is row 0 of the list.
        return details(reports(new Intent().putExtra("code", "1")).get(), 0, "价值精选混合");
    }

    private static void comment(AccountProductdetails details, String text) {
        ((EditText) details.findViewById(R.id.et_product_des)).setText(text);
        click(details, R.id.btn_next_step);
    }

    @Test
    public void myReportsListTheRequestsAndOpenACompletedReport() throws Exception {
        // Two requests are filed and only the first is completed, so the list holds one completed
        // row and one pending row.
        loggedInUser("13800004444", "secret4");
        String number = apply("C1", "稳健增利债券");
        server.completeDiagnoses();
        apply("D1", "成长精选三期");
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tabs.get();
        click(main, R.id.main_nav_4);
        click(main, R.id.btn_products_diagnosis_reports);
        // The tab screen is paused and stopped before the list opens, as happens when one activity
        // starts another on a device.
        tabs.pause().stop();
        // Building the list from the intent that MainActivity recorded shows that the reports
        // button asked for this screen.
        ActivityController<AccountProductDiagnosisReport> screen = reports(shadowOf(main).getNextStartedActivity());
        AccountProductDiagnosisReport reports = screen.get();
        assertEquals("产品诊断报告", text(reports, R.id.title_text_centent));
        // The newer request comes first, so the pending one is row 0 and the completed one is row
        // 1.
        assertEquals("成长精选三期 待处理", status(0));
        assertEquals("稳健增利债券 已完成", status(1));
        // A pending row answers a tap with a wait message instead of opening its details.
        row(list, 0).findViewById(R.id.rl_onclick).performClick();
        assertEquals("专家正在争分夺秒为您诊断，请您耐心等待通知短信！为您造成的不便请您谅解", ShadowToast.getTextOfLatestToast());

        server.completeDiagnoses();
        // The pull gesture reloads the list, and the wait holds until the top row has picked up
        // the new completed status.
        pull(list);
        idleUntil(() -> status(0).equals("成长精选三期 已完成"));
        AccountProductdetails details = details(reports, 1, "稳健增利债券");
        screen.pause().stop();
        assertEquals(number, text(details, R.id.account_product_number_result));
        assertEquals("公募基金", text(details, R.id.account_product_type_result));
        assertEquals("李明远", text(details, R.id.product_tv_teacher_name));
        // The total score is read from its own field and must also appear inside the summary
        // sentence.
        String total = text(details, R.id.account_product_score_all_result);
        assertTrue(text(details, R.id.product_result_content).contains("《稳健增利债券》综合得分" + total + "分"));
        // The server's default report has four score items, so four score rows are expected.
        assertEquals(4, ((ViewGroup) details.findViewById(R.id.ll_product_scroce)).getChildCount());

        TextView links = (TextView) details.findViewById(R.id.repor_tv_content);
        Spanned linkText = (Spanned) links.getText();
        // The content text carries clickable spans, and the test expects 配置 and 互动 as the first
        // two.
        ClickableSpan[] spans = linkText.getSpans(0, linkText.length(), ClickableSpan.class);
        assertEquals("配置", linkText.subSequence(linkText.getSpanStart(spans[0]), linkText.getSpanEnd(spans[0])).toString());
        assertEquals("互动", linkText.subSequence(linkText.getSpanStart(spans[1]), linkText.getSpanEnd(spans[1])).toString());
        // Clicking the 互动 span finishes the details screen. When the list restarts it finishes too
        // and leaves 200 in App.mTabRequest.
        spans[1].onClick(links);
        assertTrue(details.isFinishing());
        screen.restart();
        assertTrue(reports.isFinishing());
        assertEquals(200, App.mTabRequest);
    }

    @Test
    public void aRatingAndCommentReachTheStandIn() throws Exception {
        AccountProductdetails details = details();
        // The rating is chosen before the comment is sent, so both go in the same submission.
        click(details, R.id.rb_satisfaction_degree3);
        comment(details, "分析很到位");
        View done = details.findViewById(R.id.rl_satisfaction_degree_bg);
        // The result panel only appears after the submission has been answered, so the test waits
        // for it.
        idleUntil(() -> done.getVisibility() == View.VISIBLE);
        // A comment that was accepted empties the box.
        assertEquals("", text(details, R.id.et_product_des));
        // Asks the server directly through UserCountService and checks that
        // displayZdSatisfactionPercent still reads 0.
        assertEquals(0f, App.createService(RuntimeEnvironment.getApplication(), UserCountService.class)
                .getUserCount().toBlocking().first().item.displayZdSatisfactionPercent, 0f);
        // The OK button hides the result panel again.
        click(details, R.id.product_submit_ok);
        assertEquals(View.GONE, done.getVisibility());
    }

    @Test
    public void anEmptyOrRepeatedCommentIsRefused() throws Exception {
        AccountProductdetails details = details();
        // An empty comment is refused with a toast and the screen stays as it is.
        comment(details, "");
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        comment(details, "很有帮助");
        idleUntil(() -> details.findViewById(R.id.rl_satisfaction_degree_bg).getVisibility() == View.VISIBLE);
        // The same text sent right after it was accepted is refused. Unlike the accepted case, the
        // box keeps the text.
        comment(details, "很有帮助");
        assertEquals("意见重复，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals("很有帮助", text(details, R.id.et_product_des));
    }

    @Test
    public void aRecommendedProductOpensItsPage() throws Exception {
        AccountProductdetails details = details();
        // Child 1 of ll_comment is used as the recommendation card.
        View card = ((ViewGroup) details.findViewById(R.id.ll_comment)).getChildAt(1);
        card.findViewById(R.id.report_buy01).performClick();
        AssetExplainActivity page = next(details, AssetExplainActivity.class);
        // The opened page takes the card's product name as its title and loads a product address
        // into its WebView.
        assertEquals(((TextView) card.findViewById(R.id.account_product_like_tv01)).getText().toString(), text(page, R.id.title_text_centent));
        assertTrue(url(page, R.id.webview).startsWith("http://m.fortune.example/p/"));
    }

    @Test
    public void theListPagesByTenAndShowsEachStatus() throws Exception {
        loggedInUser("13800004444", "secret4");
        // Eighteen completed requests, plus 基金19 and 基金20 filed below, make twenty rows in all.
        for (int i = 1; i <= 18; i++) {
            apply("C1", "基金" + i);
        }
        server.completeDiagnoses();
        // 基金19 is filed with a three-second completion time, then 基金20 about a second later. The
        // list then shows 基金19 as 已受理 and 基金20 as 待处理. The 30-second setting afterwards keeps the
        // remaining requests from completing during the test.
        server.setAutoCompleteSeconds(3);
        apply("C1", "基金19");
        Thread.sleep(1100);
        apply("C1", "基金20");
        server.setAutoCompleteSeconds(30);
        reports(new Intent().putExtra("code", "1"));
        // The first page holds ten rows; adding the header and footer gives 12.
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("基金20 待处理", status(0));
        assertEquals("基金19 已受理", status(1));
        // The newest ten are 基金20 down to 基金11, so row 9 is 基金11.
        assertEquals("基金11 已完成", status(9));

        // A page that fails to come is said so, and the next tap asks for it again.
        System.setProperty(App.SERVER_PROPERTY, "http://127.0.0.1:1");
        // The server property now points at port 1 on the local host, so the load-more request
        // fails and the network error toast is expected.
        more(list);
        idleUntil(() -> "网络错误，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // Pointing the property back at the server's port lets the same footer tap load the second
        // page.
        System.setProperty(App.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
        more(list);
        // Twenty rows plus header and footer make 22. Row 10 is 基金10, the first row of the second
        // page.
        idleUntil(() -> list.getAdapter().getCount() == 22);
        assertEquals("基金20 待处理", status(0));
        assertEquals("基金10 已完成", status(10));
        more(list);
        // A third tap finds nothing left to load and says so with a toast.
        assertEquals("暂时没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFifthScoreAndAFifthRecommendationOpen() throws Exception {
        loggedInUser("13800004444", "secret4");
        String number = apply("C1", "基金甲");
        server.completeDiagnoses();
        // The server's stored report for this request is changed in place before the list opens,
        // so the details screen reads the changed report.
        Map<String, Object> report = server.diagnosisReport(number);
        List<Object> scores = (List<Object>) ((Map<String, Object>) report.get("diagnosis")).get("diagnosis_items");
        // Doubling the score items and the recommended products turns four scores into eight, so
        // index 4 exists in both.
        scores.addAll(new ArrayList<>(scores));
        List<Object> products = (List<Object>) report.get("kindattention");
        products.addAll(new ArrayList<>(products));
        AccountProductdetails details = details(reports(new Intent().putExtra("code", "1")).get(), 0, "基金甲");

        View score = ((ViewGroup) details.findViewById(R.id.ll_product_scroce)).getChildAt(4);
        // Tapping the down arrow of the fifth score row shows that item's diagnosis_desc.
        score.findViewById(R.id.product_score_down01).performClick();
        assertEquals(((Map<String, Object>) scores.get(4)).get("diagnosis_desc"), ((TextView) score.findViewById(R.id.product_score_down_text)).getText().toString());
        View card = ((ViewGroup) details.findViewById(R.id.ll_comment)).getChildAt(4);
        // Tapping comment01 on the fifth card makes its comment panel visible, and the panel shows
        // that product's reason.
        card.findViewById(R.id.comment01).performClick();
        assertEquals(View.VISIBLE, card.findViewById(R.id.product_comment).getVisibility());
        assertEquals(((Map<String, Object>) products.get(4)).get("reason"), ((TextView) card.findViewById(R.id.product_comment_text)).getText().toString());
    }
}
