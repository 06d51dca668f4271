/*
 * Stand-in for the Umeng auto-update SDK, which can't be had here: every check answers "no newer
 * version" (hasUpdate false, version = the app's own Config.VERSION_NAME), shows no dialog and
 * downloads nothing. As with a real network check, the answer arrives later, on the main thread,
 * and goes to the listener set at that moment: NativeJavascriptInterface calls forceUpdate before
 * setUpdateListener.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrobex.olivefortune.Config;

public class UmengUpdateAgent {

    /** Status handed to the listener; the callers only read UpdateResponse.hasUpdate. */
    private static final int STATUS_NO_UPDATE = 1;

    private static volatile UmengUpdateListener sListener;
    private static volatile boolean sUpdateCheckConfig = true;
    private static volatile boolean sUpdateAutoPopup = true;

    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
        check();
    }

    public static void forceUpdate(Context context) {
        check();
    }

    public static void setUpdateCheckConfig(boolean check) {
        sUpdateCheckConfig = check;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        sUpdateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    private static void check() {
        Runnable answer = new Runnable() {
            @Override
            public void run() {
                UmengUpdateListener listener = sListener;
                if (listener == null) {
                    return;
                }
                UpdateResponse response = new UpdateResponse();
                response.hasUpdate = false;
                response.version = Config.VERSION_NAME;
                listener.onUpdateReturned(STATUS_NO_UPDATE, response);
            }
        };
        Looper main = Looper.getMainLooper();
        if (main != null) {
            new Handler(main).post(answer);
        } else {
            answer.run();
        }
    }
}
