/*
 * Exercises the gesture lock with Robolectric. draw turns cell numbers into touch events at cell
 * centres on a three-by-three grid laid over the lock_pattern view, and label reads the prompt the
 * screens show. A pattern is saved by a create screen and checked later by an unlock screen.
 * Because creating a pattern leaves App marked unlocked, tests call App.setUnlock(false) before
 * they expect the lock to ask again. The tests cover creating a pattern, unlocking, resetting
 * through logout, closing screens while a delayed clear is pending, and relocking after time in
 * the background.
 */
package com.solrobex.olivefortune.ui.module.gesturepassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.PortalTest;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.account.MoreActivity;
import com.solrobex.olivefortune.ui.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Patterns drawn on the lock view with touch events, and the lock that a saved user
 * meets when the app starts or comes back after the session timeout.
 */
public class GestureLockTest extends PortalTest {

    /** Draws through the cells given as row * 3 + column. */
    private static void draw(Activity activity, int... cells) {
        View view = activity.findViewById(R.id.lock_pattern);
        // A third of the shorter side gives square cells centred in the view.
        float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // A cell's column is cells[i] % 3 and its row is cells[i] / 3, each shifted by -1
            // around the centre. For cell 5, column 2 gives x = width/2 + size and row 1 gives y =
            // height/2.
            float x = view.getWidth() / 2f + size * (cells[i] % 3 - 1);
            float y = view.getHeight() / 2f + size * (cells[i] / 3 - 1);
            // The first cell starts the gesture and later cells extend it. Every event shares one
            // timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
            // The UP event at the last cell ends the drawing, which is what makes the screen judge
            // the pattern.
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    private static String label(Activity activity) {
        return ((TextView) activity.findViewById(R.id.txt_label)).getText().toString();
    }

    @Test
    public void createsAPatternAfterTwoMatchingDrawings() {
        CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        // Three cells are below the four-point minimum, so the screen asks for a new drawing.
        draw(create, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", label(create));
        draw(create, 0, 1, 2, 5);
        assertEquals("请再次绘制", label(create));
        // A different second drawing is reported as a mismatch.
        draw(create, 0, 3, 6, 7);
        assertEquals("两次密码不一致", label(create));
        // Drawing the first pattern again after the mismatch completes creation, so the first
        // drawing was kept.
        draw(create, 0, 1, 2, 5);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // Creating a pattern also marks the app as unlocked.
        assertTrue(App.isUnlock());
    }

    @Test
    public void unlocksOnlyWithTheSavedPattern() throws Exception {
        loggedInUser("13800002222", "secret2");
        // With the flag cleared, MainActivity's setup records an intent for the unlock screen.
        App.setUnlock(false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent ask = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), ask.getComponent().getClassName());

        // Without a saved pattern the unlock screen hands over to the create screen.
        UnlockGesturePasswordActivity first = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, ask).setup().get();
        // With no pattern saved yet, the unlock screen records an intent for the create screen.
        Intent createIntent = shadowOf(first).getNextStartedActivity();
        CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class, createIntent).setup().get();
        draw(create, 6, 4, 2, 5);
        draw(create, 6, 4, 2, 5);
        // The flag is cleared again because creating the pattern set it.
        App.setUnlock(false);

        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class, ask).setup().get();
        // This pattern differs from the saved one only in its last cell.
        draw(unlock, 6, 4, 2, 1);
        assertEquals("密码错误，请重新绘制", label(unlock));
        assertFalse(unlock.isFinishing());
        draw(unlock, 6, 4, 2, 5);
        assertTrue(unlock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());

        // Leaving the lock screen without unlocking closes the screen that asked.
        shadowOf(main.get()).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // A cancelled result from the unlock request finishes MainActivity.
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void forgettingThePatternLogsOut() throws Exception {
        loggedInUser("13800002222", "secret2");
        CreateGesturePasswordActivity create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup().get();
        draw(create, 0, 1, 2, 5);
        draw(create, 0, 1, 2, 5);
        App.setUnlock(false);
        UnlockGesturePasswordActivity unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup().get();
        // The reset button clears the saved login, so no user can be loaded afterwards.
        unlock.findViewById(R.id.btn_reset).performClick();
        assertNull(User.initLoginUser(unlock));
        // Opened again, the app asks for neither a pattern nor a new one, and holds no account.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // After the reset, MainActivity starts no screen at all.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        main.pause().stop().destroy();
    }

    @Test
    public void leavingRightAfterAWrongPatternIsSafe() {
        ActivityController<CreateGesturePasswordActivity> create = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup();
        draw(create.get(), 0, 1, 2, 5);
        draw(create.get(), 0, 1, 2, 5);
        ActivityController<UnlockGesturePasswordActivity> unlock = Robolectric.buildActivity(UnlockGesturePasswordActivity.class).setup();
        draw(unlock.get(), 6, 4, 2, 1);
        assertEquals("密码错误，请重新绘制", label(unlock.get()));
        ActivityController<CreateGesturePasswordActivity> again = Robolectric.buildActivity(CreateGesturePasswordActivity.class).setup();
        // The short drawing on the second create screen also posts its delayed clear.
        draw(again.get(), 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", label(again.get()));
        // Both screens are backed out and destroyed before the main looper runs the delayed tasks
        // below.
        for (ActivityController<?> screen : Arrays.asList(unlock, again)) {
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
        }
        // The two-second clear was posted before the screens went; it must not reach their views.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    @Test
    public void locksAgainOnlyAfterTheTimeoutInTheBackground() throws Exception {
        loggedInUser("13800003333", "secret3");
        ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
        // A screen opened right after login asks for no unlock.
        assertNull(shadowOf(more.get()).getNextStartedActivity());

        more.pause().stop();
        // Four minutes in the background do not relock on resume.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        more.restart().resume();
        assertNull(shadowOf(more.get()).getNextStartedActivity());

        more.pause().stop();
        // A following six-minute absence does relock, so the timeout lies between those two
        // lengths.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        more.restart().resume();
        assertEquals(UnlockGesturePasswordActivity.class.getName(),
                shadowOf(more.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
