/*
 * Drives the news list end to end under Robolectric. openNews starts MainActivity, taps the news
 * button, opens the InformationActivity that tap started, and waits for its list to fill. It sets
 * the news and list fields the tests use, so each test calls it first. One test checks the first
 * page, a row's picture, opening an article in AssetExplainActivity, and the colour change on the
 * row that was read. The other loads a second page, then tries a third that yields a toast instead
 * of rows.
 */
package com.solrobex.olivefortune.ui.module.information;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.asset.AssetExplainActivity;
import com.solrobex.olivefortune.ui.module.asset.DiagnosisTest;
import com.solrobex.olivefortune.ui.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The news list from the 诊断 tab, an article's page, and the end of the list. */
public class InformationTest extends DiagnosisTest {
    private InformationActivity news;
    private ListView list;

    private void openNews() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.btn_news);
        news = next(main, InformationActivity.class);
        list = (ListView) news.findViewById(R.id.information_listview);
        // The first page arrives asynchronously, so the test idles until the adapter holds more
        // than two entries rather than asserting straight after setup.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
    }

    private TextView title(int i) {
        return (TextView) row(list, i).findViewById(R.id.information_tv_title);
    }

    @Test
    public void newsOpenAnArticleAndMarkItRead() throws Exception {
        openNews();
        assertEquals("资讯", text(news, R.id.title_text_centent));
        assertEquals(12, list.getAdapter().getCount());
        // Picasso's fit() loads the picture once a frame has laid out the row (child 0 is the header).
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) list.getChildAt(1).findViewById(R.id.information_iv_pic)).getDrawable() != null;
        });
        assertEquals("公募基金规模突破8万亿元", title(1).getText().toString());
        // Captured before the click, so a row that was not opened can later be shown to keep this
        // unread colour.
        int unread = title(1).getCurrentTextColor();

        // Position 2 is passed here, matching the id=2 expected in the detail URL below.
        list.performItemClick(row(list, 1), 2, 0);
        AssetExplainActivity page = next(news, AssetExplainActivity.class);
        assertEquals("资讯详情", text(page, R.id.title_text_centent));
        assertEquals("http://m.app-site.example/app/detail.html?id=2", url(page, R.id.webview));
        // The opened row's title turns to textView_color, while other rows keep the colour
        // captured earlier.
        assertEquals(news.getResources().getColor(R.color.textView_color), title(1).getCurrentTextColor());
        assertEquals(unread, title(0).getCurrentTextColor());
    }

    @Test
    public void loadingMoreStopsAtTheEndOfTheNews() throws Exception {
        openNews();
        more(list);
        // One load-more adds two adapter entries, taking the count from 12 to 14.
        idleUntil(() -> list.getAdapter().getCount() == 14);
        assertEquals("风险测评为什么重要", title(11).getText().toString());
        // The list goes on from the old end: the tenth item (below the header) is shown first.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, list.getFirstVisiblePosition());
        // A further load-more brings nothing new, so the screen reports it with a toast instead of
        // adding rows.
        more(list);
        assertEquals("暂时无更多数据", ShadowToast.getTextOfLatestToast());
    }
}
