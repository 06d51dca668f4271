/*
 * Stand-in for the Umeng analytics SDK, which can't be had here: it sends nothing and only keeps,
 * in memory and in call order, the events and pages it is given, readable through getRecorded().
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> RECORDED = new ArrayList<String>();

    private MobclickAgent() {
    }

    /** Records "event:" + eventId; the context (possibly null) is not used. */
    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    /** Records "pageStart:" + pageName. */
    public static void onPageStart(String pageName) {
        record("pageStart:" + pageName);
    }

    /** Records "pageEnd:" + pageName. */
    public static void onPageEnd(String pageName) {
        record("pageEnd:" + pageName);
    }

    /** A copy of everything recorded so far, oldest first. */
    public static List<String> getRecorded() {
        synchronized (RECORDED) {
            return new ArrayList<String>(RECORDED);
        }
    }

    private static void record(String entry) {
        synchronized (RECORDED) {
            RECORDED.add(entry);
        }
    }
}
