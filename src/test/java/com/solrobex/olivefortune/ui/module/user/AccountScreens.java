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
import com.solrobex.olivefortune.events.BusProvider;
import com.solrobex.olivefortune.ui.module.main.MainActivity;
import com.squareup.otto.Bus;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/** Drives the account screens as a user does: clicks, typing, started screens and their results. */
abstract class AccountScreens extends PortalTest {
    static final String MOBILE = "13800001111";
    static final String PASSWORD = "secret1";
    ActivityController<MainActivity> main;

    /** Static state of the app (tab fragments, bus, click debounce) outlives a test in the sandbox. */
    @Before
    public void clearStatics() throws Exception {
        Arrays.fill((Object[]) field(MainActivity.class, "mFragments").get(null), null);
        ((Map<?, ?>) field(Bus.class, "handlersByType").get(BusProvider.getInstance())).clear();
        ((Map<?, ?>) field(Bus.class, "producersByType").get(BusProvider.getInstance())).clear();
        field(DebouncingOnClickListener.class, "enabled").set(null, true);
    }

    /** Ends this test's main screen (its timers, bus registrations, service) and leaves the statics clear. */
    @After
    public void closeMain() throws Exception {
        if (main != null) {
            main.pause().stop().destroy();
        }
        clearStatics();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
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
