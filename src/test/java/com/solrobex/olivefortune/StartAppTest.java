package com.solrobex.olivefortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrobex.olivefortune.ui.module.main.MainActivity;
import com.solrobex.olivefortune.ui.module.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * J1 and J2, and the README's start command: launches SplashActivity against the portal stand-in,
 * follows it to MainActivity and prints what the screen shows.
 */
public class StartAppTest extends PortalTest {

    @Test
    public void startsIntoMainActivityWithTheDashboard() throws Exception {
        server.registerUser("13800001111", "secret1");
        server.completeDiagnoses();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        View root = main.get().findViewById(android.R.id.content);
        TextView served = (TextView) root.findViewById(R.id.txt_service_count);
        idleUntil(() -> served.getText().length() > 0);
        StringBuilder screen = new StringBuilder();
        print(root, screen);
        System.out.println(screen);
        assertTrue(screen.toString().contains("诊断"));
        assertTrue(screen.toString().contains("我"));

        main.get().findViewById(R.id.main_nav_4).performClick();
        assertEquals(3, ((android.support.v4.view.ViewPager) main.get().findViewById(R.id.pager)).getCurrentItem());
    }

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
