/*
 * Tests the 互动 tab of MainActivity and ChatActivity with Robolectric against the test server.
 * openPage builds MainActivity into the main field, opens the tab and one of its two pages, which
 * are found by view tag. The chat field holds a ChatActivity when a test opens one, and
 * closeScreens pauses, stops and destroys whichever of the two is set after each test. rows turns
 * a list into a string, one line per adapter row, with the visible texts of each row joined by
 * '|', so tests compare whole list contents at once. One plain test checks how LiveMessage sorts.
 */
package com.solrobex.olivefortune.ui.module.hxzb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.solrobex.olivefortune.PortalTest;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.model.LiveMessage;
import com.solrobex.olivefortune.ui.module.main.MainActivity;
import com.solrobex.olivefortune.ui.module.xlistview.XListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;


/**
 * The 互动 tab: the teacher's feed, the audience chat and asking the teacher, through
 * MainActivity's tab 2 against the portal stand-in.
 */
public class LiveRoomTest extends PortalTest {
    /**
     * Stays null until openPage runs; a test sets it back to null once it has destroyed the screen
     * itself.
     */
    private ActivityController<MainActivity> main;
    private ActivityController<ChatActivity> chat;

    @After
    public void closeScreens() {
        // The chat screen is torn down before the main screen. The null checks cover tests that
        // never opened a screen or already closed it.
        if (chat != null) {
            chat.pause().stop().destroy();
        }
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void teacherFeedShowsWhatTheTeacherPosted() throws Exception {
        // The post is HTML, and the expected row shows only its text with the tags gone.
        server.teacherPost("<p>今日<b>大盘</b>震荡</p>");
        XListView feed = openPage(0);
        idleUntil(() -> rows(feed).length() > 0);
        assertEquals("头像|刚刚|王老师|今日大盘震荡\n", rows(feed));
    }

    @Test
    public void messageSentInTheAudienceTabAppearsThere() throws Exception {
        loggedInUser("13800001111", "secret1");
        XListView room = openPage(1);
        send(room, "大家好");
        // A sent message empties the input box at once, before the message shows in the list.
        assertEquals("", box(room).getText().toString());
        idleUntil(() -> rows(room).length() > 0);
        // The row shows the sender as the account number with its middle digits masked, followed
        // by the message and its reply button.
        assertEquals("头像|刚刚|138****1111|大家好|回复\n", rows(room));
    }

    @Test
    public void replyIsShownUnderTheMessageItAnswers() throws Exception {
        loggedInUser("13800001111", "secret1");
        XListView room = openPage(1);
        send(room, "第一条");
        idleUntil(() -> rows(room).contains("第一条"));   // each send runs on a thread of its own
        send(room, "第二条");
        idleUntil(() -> rows(room).contains("第二条"));
        // Tapping reply on the first message points the next send at that message, and the box
        // hint names its sender.
        row(room, 0).findViewById(R.id.btn_reply).performClick();
        assertEquals("回复138****1111:", box(room).getHint().toString());
        send(room, "回第一条");
        idleUntil(() -> rows(room).contains("回第一条"));
        // The answer shows inside the first message's row under a 回复 label rather than as a row of
        // its own, so the list still has two rows.
        assertEquals("头像|刚刚|138****1111|第一条|回复\n回复：\n138****1111|回第一条|回复\n\n"
                + "头像|刚刚|138****1111|第二条|回复\n", rows(room));
    }

    @Test
    public void emptyMessageIsRefused() throws Exception {
        XListView room = openPage(1);
        box(room).setText("");
        // No user is logged in, yet the toast is the one for empty input.
        page(1).findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void questionAskedInTheChatScreenGetsTheTeachersAnswer() throws Exception {
        loggedInUser("13800001111", "secret1");
        openPage(0);
        page(0).findViewById(R.id.btn_teacher).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        // The chat screen is opened with the upward-opening animation.
        assertEquals(R.anim.activity_up_open, shadowOf(main.get()).getPendingTransitionEnterAnimationResourceId());
        chat = Robolectric.buildActivity(ChatActivity.class, started).setup();
        XListView list = (XListView) chat.get().findViewById(R.id.list);
        ((EditText) chat.get().findViewById(R.id.edit_content)).setText("明天怎么操作？");
        chat.get().findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> rows(list).contains("明天"));
        assertEquals("刚刚\n我的头像|明天怎么操作？\n", rows(list));

        // Position 0 is the list's header view, 1 the time row and 2 the question, whose id the
        // server needs for its reply.
        LiveMessage question = (LiveMessage) list.getItemAtPosition(2);
        server.teacherReply(question.id, "逢低吸纳");
        // The teacher's answer only shows after a pull refresh fetches it.
        pull(list);
        idleUntil(() -> rows(list).contains("逢低"));
        assertEquals("刚刚\n我的头像|明天怎么操作？\n老师头像|逢低吸纳\n", rows(list));

        // An answer more than five minutes after the last header gets a time header of its own.
        server.passTime(6 * 60 * 1000);
        // The server's clock was moved six minutes ahead, so this answer comes after a new 刚刚 time
        // row.
        server.teacherReply(question.id, "注意风险");
        pull(list);
        idleUntil(() -> rows(list).contains("注意"));
        assertEquals("刚刚\n我的头像|明天怎么操作？\n老师头像|逢低吸纳\n刚刚\n老师头像|注意风险\n", rows(list));
    }

    @Test
    public void askingTheTeacherNeedsALogin() throws Exception {
        openPage(0);
        page(0).findViewById(R.id.btn_teacher).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Without a login the chat screen is never asked for.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void messagesSortByTimeThoseOfOneTimeInTheirOrderAndOneWithoutFirst() {
        Date now = new Date();
        LiveMessage first = message(now);
        LiveMessage second = message(now);
        List<LiveMessage> list = new ArrayList<>(Arrays.asList(first, second));
        Collections.sort(list);
        // Collections.sort is stable, so two messages with equal times keep their insertion order
        // as long as compareTo treats them as equal.
        assertEquals(Arrays.asList(first, second), list);
        LiveMessage untimed = message(null);
        list.add(untimed);
        Collections.sort(list);
        // A message without a time sorts before every timed one.
        assertEquals(Arrays.asList(untimed, first, second), list);
    }

    @Test
    public void pollUnderWayWhenThePageOrTheChatCloses() throws Exception {
        loggedInUser("13800001111", "secret1");
        XListView room = openPage(1);
        // Page 0 is still found after switching to page 1, so its teacher button can be tapped.
        page(0).findViewById(R.id.btn_teacher).performClick();
        chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        XListView asked = (XListView) chat.get().findViewById(R.id.list);
        // What reaches the main thread's handler would end the app on a phone.
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions that reach the current thread's handler are collected instead of failing
        // elsewhere, and the old handler is put back in the finally block.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            synchronized (server) {   // the stand-in answers the poll once this is let go
                // While the server's monitor is held, both pulls start their polls and both
                // screens are destroyed, so the replies arrive only once the screens are gone.
                pull(room);
                pull(asked);
                chat.pause().stop().destroy();
                // Nulling the fields keeps closeScreens from destroying the screens a second time.
                chat = null;
                main.pause().stop().destroy();
                main = null;
            }
            long end = System.nanoTime() + 500_000_000L;
            // Runs the main looper for half a second so that late replies get delivered.
            idleUntil(() -> System.nanoTime() > end);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), crashes);
    }

    private static LiveMessage message(Date time) {
        LiveMessage m = new LiveMessage(0);
        m.time = time;
        return m;
    }

    /** Opens 互动 in MainActivity and the given page, and returns that page's list. */
    private XListView openPage(int position) throws Exception {
        // Each call builds a new MainActivity and replaces whatever main held before.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_nav_3).performClick();
        // Tab pages appear after the tab switch, so the test waits for the tagged page before
        // tapping its button.
        idleUntil(() -> page(position) != null);
        // btn_hd1 selects page 0 and btn_hd2 page 1.
        main.get().findViewById(position == 0 ? R.id.btn_hd1 : R.id.btn_hd2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (XListView) page(position).findViewById(R.id.list);
    }

    private View page(int position) {
        // Pages are found anywhere under the content view by their tag, which ends in the page
        // position.
        return main.get().findViewById(android.R.id.content).findViewWithTag("LiveFragment_" + position);
    }

    private static EditText box(XListView list) {
        // The input box is a sibling of the list inside the list's parent.
        return (EditText) ((View) list.getParent()).findViewById(R.id.edit_content);
    }

    private static void send(XListView list, String text) {
        box(list).setText(text);
        ((View) list.getParent()).findViewById(R.id.btn_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view the list shows for its adapter row i. */
    private static View row(XListView list, int i) {
        // Adds the header count so that i counts data rows only.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** Drags the list down well past its header and lets go. */
    private static void pull(XListView list) {
        // One move from y 10 to 600 with fixed event times is enough to drag past the header.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** The rows the list shows, one a line, the visible texts of each row joined by '|'. */
    private static String rows(XListView list) {
        // Before the first load the list has no adapter; returning "" lets idleUntil conditions
        // keep polling.
        if (list.getAdapter() == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // The wrapped adapter's count leaves out header and footer views, while row adds the
        // header offset back.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            texts(row(list, i), out);
            out.append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views that are not TextViews contribute their content description, which is how image
        // entries such as 头像 appear.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (text != null && text.length() > 0) {
            // A '|' goes only between texts on the same line, never at the start of a row.
            out.append(out.length() == 0 || out.charAt(out.length() - 1) == '\n' ? "" : "|").append(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
