/*
 * Checks the diagnosis dashboard on MainActivity and the pages it opens, with each test building a
 * fresh MainActivity through main(). The dashboard test applies one diagnosis for a logged-in user
 * and waits for the report box and counters to fill. It then applies a second diagnosis and pulls
 * the list to refresh. Another test sorts two diagnoses that have the same time. The rest follow
 * the banner and scheme-description buttons into AssetExplainActivity, and the customer-service
 * dialog's call button before and after CALL_PHONE is granted.
 */
package com.solrobex.olivefortune.ui.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.model.RecommendProductDiagnosis;
import com.solrobex.olivefortune.ui.module.asset.AssetExplainActivity;
import com.solrobex.olivefortune.ui.module.asset.DiagnosisTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The dashboard, the explainer pages and the customer-service call. */
public class DiagnosisTabTest extends DiagnosisTest {

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Joins a box row's name and product texts with one space, e.g. "138****2222 稳健债券一号", so one
     * assertion covers both fields.
     */
    private static String row(LinearLayout box, int i) {
        View row = box.getChildAt(i);
        return ((TextView) row.findViewById(R.id.txt_report_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.txt_report_product)).getText();
    }

    @Test
    public void dashboardShowsCountersAndRecentDiagnoses() throws Exception {
        loggedInUser("13800002222", "secret2");
        apply("C1", "稳健债券一号");
        server.completeDiagnoses();
        MainActivity main = main();
        LinearLayout box = (LinearLayout) main.findViewById(R.id.layout_box);
        // Waits for both the row and a non-empty report count, since neither alone shows that the
        // dashboard has finished filling.
        idleUntil(() -> box.getChildCount() == 1 && text(main, R.id.txt_report_count).length() > 0);
        // The mobile is shown masked: 13800002222 keeps its first three and last four digits, and
        // the middle four become asterisks.
        assertEquals("138****2222 稳健债券一号", row(box, 0));
        assertEquals("1", text(main, R.id.txt_service_count));
        assertEquals("100.0", text(main, R.id.txt_satisfaction_percent));
        // With a user logged in, the login button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btn_login).getVisibility());
        // Tapping the second indicator moves the auto-scroll pager to page index 1.
        main.findViewById(R.id.group_2).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.auto_scroll_pager)).getCurrentItem());

        apply("D1", "长青私募二号");
        server.completeDiagnoses();
        // The pull refreshes the dashboard; afterwards the newer diagnosis is listed first and the
        // report count reads 2.
        pull(main.findViewById(R.id.xListView));
        idleUntil(() -> box.getChildCount() == 2 && text(main, R.id.txt_report_count).equals("2"));
        assertEquals("138****2222 长青私募二号", row(box, 0));
    }

    @Test
    public void diagnosesOfTheSameTimeKeepTheirOrder() {
        RecommendProductDiagnosis first = new RecommendProductDiagnosis();
        RecommendProductDiagnosis second = new RecommendProductDiagnosis();
        // Equal diagnosisTime makes the comparison a tie, and Collections.sort is stable, so the
        // input order must survive the sort.
        second.diagnosisTime = first.diagnosisTime;
        List<RecommendProductDiagnosis> list = new ArrayList<>(Arrays.asList(first, second));
        Collections.sort(list);
        assertEquals(Arrays.asList(first, second), list);
    }

    @Test
    public void bannerAndSchemeDescriptionOpenTheirPages() throws Exception {
        loggedInUser("13800002222", "secret2");
        MainActivity main = main();
        click(main, R.id.image_banner);
        AssetExplainActivity page = next(main, AssetExplainActivity.class);
        assertEquals("为什么要诊断", text(page, R.id.title_text_centent));
        assertEquals("http://m.fortune.example/app/wmdsm.html", url(page, R.id.webview));
        // The back button finishes the explainer page.
        click(page, R.id.rl_btn_back);
        assertTrue(page.isFinishing());

        // The scheme-description button is on the second tab, so that tab is selected first.
        click(main, R.id.main_nav_2);
        click(main, R.id.btn_asset_desc);
        page = next(main, AssetExplainActivity.class);
        assertEquals("产品说明", text(page, R.id.title_text_centent));
        assertEquals("http://m.asset-help.example/app/fasm.html", url(page, R.id.webview));
    }

    @Test
    public void callDialogCallsTheServiceNumberOnceAllowed() {
        MainActivity main = main();
        click(main, R.id.btn_call_index);
        View dialog = main.getSupportFragmentManager().findFragmentByTag("CallServiceDialog").getView();
        assertEquals("400-820-1234", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
        dialog.findViewById(R.id.btn_call).performClick();
        // Without CALL_PHONE granted, pressing call starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.btn_call).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The shown number 400-820-1234 is dialled with its dashes removed.
        assertEquals("tel:4008201234", call.getDataString());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling lets the dialog's dismissal complete, after which no fragment has its tag.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("CallServiceDialog"));
    }
}
