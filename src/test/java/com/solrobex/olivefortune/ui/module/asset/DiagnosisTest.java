package com.solrobex.olivefortune.ui.module.asset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.PortalTest;
import com.solrobex.olivefortune.api.ConfirmationService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps shared by the 诊断 tab tests. */
public abstract class DiagnosisTest extends PortalTest {

    /** Sends a diagnosis request as AssetProductActivity does; returns its number. */
    protected static String apply(String type, String name) {
        return App.createService(RuntimeEnvironment.getApplication(), ConfirmationService.class)
                .confirmationdata("1", type, name, null, null, "", null, null, "android").toBlocking().first().encoding;
    }

    /** Starts the screen that the activity asked for last. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Pulls the list down by 600 px and lets go. */
    protected static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        for (int y = 10, action = MotionEvent.ACTION_DOWN; y <= 610; y += 50, action = y < 610 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, y, 0));
        }
    }

    /** Row i of an XListView (below its pull header). */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i + 1, null, list);
    }

    /** Taps the load-more footer. */
    protected static void more(ListView list) {
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
    }

    /** Taps the view and lets the main looper run what the tap posted. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String url(Activity page, int id) {
        return shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl();
    }
}
