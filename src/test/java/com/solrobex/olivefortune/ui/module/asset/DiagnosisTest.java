package com.solrobex.olivefortune.ui.module.asset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.PortalTest;
import com.solrobex.olivefortune.api.ConfirmationService;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Shared steps of the 诊断 tab tests: a diagnosis request made as the app sends it, a pull on a
 * list, and the text of a view.
 */
public abstract class DiagnosisTest extends PortalTest {

    /**
     * A ButterKnife click shuts all ButterKnife clicks until the main looper runs its re-enable
     * post; a test that ended right after one would leave them shut for the tests that follow.
     */
    @Before
    public void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Sends a diagnosis request of the logged-in user, as AssetProductActivity does; returns its number. */
    protected String apply(String type, String name) {
        return App.createService(RuntimeEnvironment.getApplication(), ConfirmationService.class)
                .confirmationdata("1", type, name, null, null, "", null, null, "android")
                .toBlocking().first().encoding;
    }

    /** Pulls the list down by 600 px and lets go. */
    protected static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 610, 0));
    }

    /** Taps the view and lets the main looper run what the tap posted. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
