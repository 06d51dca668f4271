package com.solrobex.olivefortune.ui.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrobex.olivefortune.PortalTest;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.ui.module.main.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Drives the account screens as a user does: clicks, typing, started screens and their results. */
abstract class AccountScreens extends PortalTest {
    static final String MOBILE = "13800001111";
    static final String PASSWORD = "secret1";
    ActivityController<MainActivity> main;

    /** Ends this test's main screen (its timers, bus registrations, service). */
    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    static Application ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens MainActivity on the 我 tab and returns that tab's view. */
    View meTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_nav_4).performClick();
        return (View) main.get().findViewById(R.id.btn_more).getParent();
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for the toast that follows. */
    static String clickForToast(View v) throws Exception {
        int shown = ShadowToast.shownToastCount();
        click(v);
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the screen that from started last, which must be of class cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for done to finish and hands its result to the screen that started it. */
    static void returnResult(Activity caller, Activity done) throws Exception {
        idleUntil(done::isFinishing);
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertFinishedOk(Activity a) throws Exception {
        idleUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent() != null);
    }
}
