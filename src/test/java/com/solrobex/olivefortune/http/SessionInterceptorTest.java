package com.solrobex.olivefortune.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.PortalTest;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.model.ResultData;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpCookie;
import java.net.URI;

/** The SessionInterceptor that App.createService puts on every service. */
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
        App.getCookieStore(app).add(URI.create("http://127.0.0.1/"), new HttpCookie("JSESSIONID", "gone"));

        ResultData<User> info = App.createService(app, UserService.class).info().toBlocking().first();
        assertEquals(0, info.code);
        assertEquals("13800002222", info.item.userName);
    }
}
