/*
 * Tests the session handling that App.createService builds into services. One test saves a login
 * user and plants an unknown JSESSIONID cookie, then expects a plain info call to succeed by
 * logging in again, with no password in any request target. The other test swaps RxJava's
 * new-thread scheduler for a TestScheduler, so SessionService's timed keep-alive runs only when
 * the clock is advanced. It stops the server for one tick and expects a later tick to log in.
 */
package com.solrobex.olivefortune.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.PortalTest;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.content.service.SessionService;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.net.HttpCookie;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import portal.PortalServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/** The SessionInterceptor that App.createService puts on every service, and SessionService's keep-alive. */
public class SessionInterceptorTest extends PortalTest {

    @Test
    public void expiredSessionLogsInAgainAndRetries() {
        Context app = RuntimeEnvironment.getApplication();
        server.registerUser("13800002222", "secret2");
        User saved = new User();
        saved.userName = "13800002222";
        saved.mobile = "13800002222";
        saved.password = MD5Utils.md5Hex("secret2", true);
        User.saveLoginUser(app, saved);
        // The server never issued this cookie, so the first info call meets a session it does not
        // know.
        App.getCookieStore(app).add(URI.create("http://127.0.0.1/"), new HttpCookie("JSESSIONID", "gone"));

        ResultData<User> info = App.createService(app, UserService.class).info().toBlocking().first();
        assertEquals(0, info.code);
        assertEquals("13800002222", info.item.userName);
        // targets() lists the request targets the server received; the repeated login must not
        // carry the password in any of them.
        assertFalse(server.targets().toString(), server.targets().toString().contains("password"));
    }

    @Test
    public void keepAliveGoesOnAfterAFailedLogin() throws Exception {
        TestScheduler clock = new TestScheduler();
        // Every newThread scheduler is now the TestScheduler, so keep-alive work runs only inside
        // advanceTimeBy; the finally block resets the hook so it does not reach other tests.
        RxJavaHooks.setOnNewThreadScheduler(s -> clock);
        try {
            loggedInUser("13800002222", "secret2");
            ServiceController<SessionService> service = Robolectric.buildService(SessionService.class).create();
            int port = server.port();
            server.stop();
            clock.advanceTimeBy(30, TimeUnit.SECONDS);   // this login finds no server
            // Restarting on the same port keeps the base URL the app already uses valid.
            server = PortalServer.start(port);
            clock.advanceTimeBy(30, TimeUnit.SECONDS);
            // The keep-alive keeps running after the failed tick; the restarted server must see a
            // login request.
            assertTrue(server.targets().toString(), server.targets().contains("/user_login/loginZjzb.action"));
            service.destroy();
        } finally {
            RxJavaHooks.reset();
        }
    }
}
