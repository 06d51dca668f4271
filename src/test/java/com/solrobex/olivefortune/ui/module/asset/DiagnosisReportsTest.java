package com.solrobex.olivefortune.ui.module.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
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

/**
 * J17 my diagnosis reports and their details, J18 rating a report, J19 a recommended product's
 * page; and the paging and status texts of the list and the refusal of a repeated comment.
 */
public class DiagnosisReportsTest extends DiagnosisTest {

    private static View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String row(View row) {
        return ((TextView) row.findViewById(R.id.asset_product_center)).getText() + " "
                + ((TextView) row.findViewById(R.id.asset_product_right)).getText();
    }

    private AccountProductDiagnosisReport reports() throws Exception {
        AccountProductDiagnosisReport reports = Robolectric.buildActivity(AccountProductDiagnosisReport.class,
                new Intent().putExtra("code", "1")).setup().get();
        ListView list = (ListView) reports.findViewById(R.id.account_product_listview);
        idleUntil(() -> list.getAdapter().getCount() > 2);
        return reports;
    }

    /** Opens the report of a completed diagnosis of a new user through the list. */
    private AccountProductdetails details() throws Exception {
        loggedInUser("13800004444", "secret4");
        apply("C1", "价值精选混合");
        server.completeDiagnoses();
        AccountProductDiagnosisReport reports = reports();
        row((ListView) reports.findViewById(R.id.account_product_listview), 0).findViewById(R.id.rl_onclick).performClick();
        AccountProductdetails details = Robolectric.buildActivity(AccountProductdetails.class,
                shadowOf(reports).getNextStartedActivity()).setup().get();
        idleUntil(() -> text(details, R.id.account_product_name_result).equals("价值精选混合"));
        return details;
    }

    private void comment(AccountProductdetails details, String text) {
        ((EditText) details.findViewById(R.id.et_product_des)).setText(text);
        click(details, R.id.btn_next_step);
    }

    @Test
    public void myReportsListTheRequestsAndOpenACompletedReport() throws Exception {
        loggedInUser("13800004444", "secret4");
        String done = apply("C1", "稳健增利债券");
        server.completeDiagnoses();
        apply("D1", "成长精选三期");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.main_nav_4);
        click(main, R.id.btn_products_diagnosis_reports);
        ActivityController<AccountProductDiagnosisReport> screen = Robolectric.buildActivity(AccountProductDiagnosisReport.class,
                shadowOf(main).getNextStartedActivity()).setup();
        AccountProductDiagnosisReport reports = screen.get();
        assertEquals("产品诊断报告", text(reports, R.id.title_text_centent));
        ListView list = (ListView) reports.findViewById(R.id.account_product_listview);
        idleUntil(() -> list.getAdapter().getCount() > 2);
        assertEquals("成长精选三期 待处理", row(row(list, 0)));
        assertEquals("稳健增利债券 已完成", row(row(list, 1)));
        row(list, 0).findViewById(R.id.rl_onclick).performClick();
        assertEquals("专家正在争分夺秒为您诊断，请您耐心等待通知短信！为您造成的不便请您谅解", ShadowToast.getTextOfLatestToast());

        server.completeDiagnoses();
        pull(list);
        idleUntil(() -> row(row(list, 0)).equals("成长精选三期 已完成"));
        row(list, 1).findViewById(R.id.rl_onclick).performClick();
        screen.pause().stop();
        AccountProductdetails details = Robolectric.buildActivity(AccountProductdetails.class,
                shadowOf(reports).getNextStartedActivity()).setup().get();
        idleUntil(() -> text(details, R.id.account_product_name_result).equals("稳健增利债券"));
        assertEquals(done, text(details, R.id.account_product_number_result));
        assertEquals("公募基金", text(details, R.id.account_product_type_result));
        assertEquals("李明远", text(details, R.id.product_tv_teacher_name));
        String total = text(details, R.id.account_product_score_all_result);
        assertTrue(text(details, R.id.product_result_content).contains("《稳健增利债券》综合得分" + total + "分"));
        ViewGroup scores = (ViewGroup) details.findViewById(R.id.ll_product_scroce);
        int sum = 0;
        for (int i = 0; i < scores.getChildCount(); i++) {
            sum += Integer.parseInt(((TextView) scores.getChildAt(i).findViewById(R.id.product_score_result01)).getText().toString().replace("分", ""));
        }
        assertEquals(4, scores.getChildCount());
        assertEquals(total, String.valueOf(sum));

        TextView links = (TextView) details.findViewById(R.id.repor_tv_content);
        Spanned linkText = (Spanned) links.getText();
        ClickableSpan[] spans = linkText.getSpans(0, linkText.length(), ClickableSpan.class);
        assertEquals("配置", linkText.subSequence(linkText.getSpanStart(spans[0]), linkText.getSpanEnd(spans[0])).toString());
        assertEquals("互动", linkText.subSequence(linkText.getSpanStart(spans[1]), linkText.getSpanEnd(spans[1])).toString());
        spans[1].onClick(links);
        assertTrue(details.isFinishing());
        screen.restart();
        assertTrue(reports.isFinishing());
        assertEquals(200, App.mFragment);
    }

    @Test
    public void aRatingAndCommentReachTheStandIn() throws Exception {
        AccountProductdetails details = details();
        click(details, R.id.rb_satisfaction_degree3);
        comment(details, "分析很到位");
        View done = details.findViewById(R.id.rl_satisfaction_degree_bg);
        idleUntil(() -> done.getVisibility() == View.VISIBLE);
        assertEquals("", text(details, R.id.et_product_des));
        assertEquals(0f, App.createService(RuntimeEnvironment.getApplication(), UserCountService.class)
                .getUserCount().toBlocking().first().item.displayZdSatisfactionPercent, 0f);
        click(details, R.id.product_submit_ok);
        assertEquals(View.GONE, done.getVisibility());
    }

    @Test
    public void anEmptyOrRepeatedCommentIsRefused() throws Exception {
        AccountProductdetails details = details();
        comment(details, "");
        assertEquals("请输入您的宝贵意见", ShadowToast.getTextOfLatestToast());
        comment(details, "很有帮助");
        idleUntil(() -> details.findViewById(R.id.rl_satisfaction_degree_bg).getVisibility() == View.VISIBLE);
        comment(details, "很有帮助");
        assertEquals("意见重复，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals("很有帮助", text(details, R.id.et_product_des));
    }

    @Test
    public void aRecommendedProductOpensItsPage() throws Exception {
        AccountProductdetails details = details();
        View card = ((ViewGroup) details.findViewById(R.id.ll_comment)).getChildAt(1);
        String name = ((TextView) card.findViewById(R.id.account_product_like_tv01)).getText().toString();
        card.findViewById(R.id.report_buy01).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        AssetExplainActivity page = Robolectric.buildActivity(AssetExplainActivity.class, intent).setup().get();
        assertEquals(name, text(page, R.id.title_text_centent));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().startsWith("http://m.fortune.example/p/"));
    }

    @Test
    public void theListPagesByTenAndShowsEachStatus() throws Exception {
        loggedInUser("13800004444", "secret4");
        for (int i = 1; i <= 11; i++) {
            apply("C1", "基金" + i);
        }
        server.completeDiagnoses();
        server.setAutoCompleteSeconds(3);
        apply("C1", "基金12");
        Thread.sleep(1100);
        apply("C1", "基金13");
        server.setAutoCompleteSeconds(30);
        AccountProductDiagnosisReport reports = reports();
        ListView list = (ListView) reports.findViewById(R.id.account_product_listview);
        assertEquals(10, list.getAdapter().getCount() - 2);
        assertEquals("基金13 待处理", row(row(list, 0)));
        assertEquals("基金12 已受理", row(row(list, 1)));
        assertEquals("基金4 已完成", row(row(list, 9)));

        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        idleUntil(() -> list.getAdapter().getCount() - 2 == 3);
        assertEquals("基金3 已完成", row(row(list, 0)));
        footer.performClick();
        assertEquals("暂时没有更多数据了", ShadowToast.getTextOfLatestToast());
    }
}
