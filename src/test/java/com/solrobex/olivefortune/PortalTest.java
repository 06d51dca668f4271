package com.solrobex.olivefortune;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.events.BusProvider;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.utils.MD5Utils;

import com.squareup.otto.Bus;
import com.squareup.picasso.Picasso;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import portal.PortalServer;

/**
 * Runs each test against a fresh portal stand-in on 127.0.0.1, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    protected PortalServer server;

    @Before
    public void startServer() throws Exception {
        // A screen that another test left open may still be registered on the app's bus, and a
        // tap that another test did not idle after leaves ButterKnife refusing taps.
        for (String name : new String[]{"handlersByType", "producersByType"}) {
            Field field = Bus.class.getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(BusProvider.getInstance())).clear();
        }
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        server = PortalServer.start(0);
        System.setProperty(App.SERVER_PROPERTY, "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // The next test's App hands its own Picasso to Picasso.setSingletonInstance.
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /** Runs the main looper until the condition holds, while background calls finish. */
    protected static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("condition not reached");
            }
            Thread.sleep(20);
        }
    }

    /** Registers a user on the stand-in and logs the app in as that user, as LoginActivity does. */
    protected User loggedInUser(String mobile, String password) throws Exception {
        server.registerUser(mobile, password);
        UserService service = App.createService(RuntimeEnvironment.getApplication(), UserService.class);
        String hashed = MD5Utils.md5Hex(password, true);
        service.login(mobile, hashed).toBlocking().first();
        ResultData<User> info = service.info().toBlocking().first();
        User user = info.item;
        user.mobile = mobile;
        user.password = hashed;
        User.saveLoginUser(RuntimeEnvironment.getApplication(), user);
        App.setUnlock(true);
        return user;
    }
}
