package com.solrobex.olivefortune.ui.module.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.asset.AssetExplainActivity;
import com.solrobex.olivefortune.ui.module.asset.DiagnosisTest;
import com.solrobex.olivefortune.ui.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * J20: the news list from the 诊断 tab, an article's page, and the end of the list.
 */
public class InformationTest extends DiagnosisTest {

    private InformationActivity news() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_news);
        InformationActivity news = Robolectric.buildActivity(InformationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) news.findViewById(R.id.information_listview);
        idleUntil(() -> list.getAdapter().getCount() > 2);
        return news;
    }

    private static TextView title(ListView list, int i) {
        return (TextView) list.getAdapter().getView(i + 1, null, list).findViewById(R.id.information_tv_title);
    }

    @Test
    public void newsOpenAnArticleAndMarkItRead() throws Exception {
        InformationActivity news = news();
        assertEquals("资讯", text(news, R.id.title_text_centent));
        ListView list = (ListView) news.findViewById(R.id.information_listview);
        assertEquals(10, list.getAdapter().getCount() - 2);
        assertEquals("央行下调存款准备金率0.5个百分点", title(list, 0).getText().toString());
        assertEquals("公募基金规模突破8万亿元", title(list, 1).getText().toString());
        int unread = title(list, 1).getCurrentTextColor();

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        Intent intent = shadowOf(news).getNextStartedActivity();
        AssetExplainActivity page = Robolectric.buildActivity(AssetExplainActivity.class, intent).setup().get();
        assertEquals("资讯详情", text(page, R.id.title_text_centent));
        assertEquals("http://m.app-site.example/app/detail.html?id=2", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(news.getResources().getColor(R.color.textView_color), title(list, 1).getCurrentTextColor());
        assertEquals(unread, title(list, 0).getCurrentTextColor());
    }

    @Test
    public void loadingMoreStopsAtTheEndOfTheNews() throws Exception {
        InformationActivity news = news();
        ListView list = (ListView) news.findViewById(R.id.information_listview);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        idleUntil(() -> list.getAdapter().getCount() - 2 == 12);
        assertEquals("风险测评为什么重要", title(list, 11).getText().toString());
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        assertEquals("暂时无更多数据", ShadowToast.getTextOfLatestToast());
    }
}
