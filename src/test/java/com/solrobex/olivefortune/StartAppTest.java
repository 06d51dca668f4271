/*
 * Runs the app start end to end under Robolectric. It seeds the server with one completed
 * diagnosis, clears the login and launches SplashActivity. It advances the clock until the splash
 * starts MainActivity, then builds MainActivity from that intent. It waits for the dashboard's
 * network data, prints every visible text in screen order and checks the masked mobile, the
 * product name, the served count and the tab labels at the end. Last, it taps the fourth tab and
 * checks that the pager moved to page 3.
 */
package com.solrobex.olivefortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrobex.olivefortune.api.ConfirmationService;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.main.MainActivity;
import com.solrobex.olivefortune.ui.module.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The start, its tabs and the README's start command: launches SplashActivity against the portal stand-in,
 * follows it to MainActivity and prints what the screen shows.
 */
public class StartAppTest extends PortalTest {

    @Test
    public void startsIntoMainActivityWithTheDashboard() throws Exception {
        // One diagnosis by another user, completed by the stand-in's expert, for the dashboard.
        loggedInUser("13800001111", "secret1");
        App.createService(RuntimeEnvironment.getApplication(), ConfirmationService.class)
                .confirmationdata("1", "C1", "稳健债券一号", null, null, "", null, null, "android").toBlocking().first();
        // Has the server's expert finish the diagnosis just filed, so the dashboard counts it as
        // served.
        server.completeDiagnoses();
        // The login is cleared only after the diagnosis is filed, so the splash starts with no
        // saved user.
        User.clearLoginUser(RuntimeEnvironment.getApplication());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves Robolectric's clock on three seconds so a start the splash posted with a delay
        // becomes due; idleUntil then runs the looper until it fires.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        View root = main.get().findViewById(android.R.id.content);
        TextView served = (TextView) root.findViewById(R.id.txt_service_count);
        ViewGroup recent = (ViewGroup) root.findViewById(R.id.layout_box);
        // Both views are filled from network answers, so the looper runs until the count has text
        // and the recent box has children.
        idleUntil(() -> served.getText().length() > 0 && recent.getChildCount() > 0);
        StringBuilder screen = new StringBuilder();
        print(root, screen);
        System.out.println(screen);
        // In the printed order the masked mobile sits directly above the product name of that
        // entry.
        assertTrue(screen.toString().contains("138****1111\n稳健债券一号"));
        assertEquals("1", served.getText().toString());
        assertTrue(screen.toString().endsWith("诊断\n配置\n互动\n我\n"));

        main.get().findViewById(R.id.main_nav_4).performClick();
        assertEquals(3, ((android.support.v4.view.ViewPager) main.get().findViewById(R.id.pager)).getCurrentItem());
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped with all its children, and each
     * TextView with text, EditTexts included, adds one line.
     */
    private static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
