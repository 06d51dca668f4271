/*
 * Tests XListView on its own, inside a bare Activity under a plain Application. showList fills it
 * with three items, enables load-more, and counts onRefresh and onLoadMore calls in two fields.
 * drag sends a down event, two moves and an up, so a pull is sized by its start and end Y. hint
 * reads the header or footer hint text. The tests check the refresh threshold, that refresh fires
 * only once, and the tap and scroll triggers of load-more.
 */
package com.solrobex.olivefortune.ui.module.xlistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrobex.olivefortune.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** XListView's pull-to-refresh and load-more, as a list screen uses them; the widget alone, without the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XListViewTest {
    private XListView list;
    /**
     * Listener call counters; JUnit builds a new instance for each test, so they start at zero.
     */
    private int refreshes;
    private int loads;

    @Before
    public void showList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new XListView(activity);
        activity.setContentView(list);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] {"一", "二", "三"}));
        list.setPullLoadEnable(true);
        list.setXListViewListener(new XListView.IXListViewListener() {
            @Override public void onRefresh() {
                refreshes++;
            }

            @Override public void onLoadMore() {
                loads++;
            }
        });
        // Runs pending main-looper work so the list is laid out before any touch events arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullPastTheHeaderRefreshesOnce() {
        // A 50-pixel pull is too short to trigger a refresh.
        drag(100, 150);
        assertEquals(0, refreshes);
        // A 300-pixel pull triggers one, and the header switches to its refreshing hint.
        drag(100, 400);
        assertEquals(1, refreshes);
        assertEquals("正在刷新...", hint(R.id.xlistview_header_hint_textview));
        // Pulling again while refreshing fires no second refresh.
        drag(100, 400);
        assertEquals(1, refreshes);
        // stopRefresh puts the header back to its pull hint.
        list.stopRefresh();
        assertEquals("下拉刷新", hint(R.id.xlistview_header_hint_textview));
    }

    @Test
    public void footerTapOrAScrollEndingOnItLoadsMore() {
        ((View) list.findViewById(R.id.xlistview_footer_content).getParent()).performClick();
        // Tapping the footer's parent view loads more and shows the loading hint.
        assertEquals(1, loads);
        assertEquals("正在加载...", hint(R.id.xlistview_footer_hint_textview));
        list.stopLoadMore();
        assertEquals("查看更多", hint(R.id.xlistview_footer_hint_textview));
        // An upward drag from 120 to 20 scrolls the short list to its end, which loads more again.
        drag(120, 20);
        assertEquals(2, loads);
    }

    private void drag(int fromY, int toY) {
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        // The midpoint move splits the gesture, e.g. 100 to 400 passes through 250, so the view
        // sees a gradual pull.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    private String hint(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }
}
