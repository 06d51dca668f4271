/*
 * Walks the 我 tab's account screens the way a user would, using the AccountScreens helpers. Most
 * tests log a user in, open the tab with meTab, and click a button. They then open the started
 * screen with next, type into it, and read the resulting toast with clickForToast. Results go back
 * to the calling screen through returnResult. The checks look past the screens at the stored user
 * from User.initLoginUser and at the server through UserService calls from service(), so each
 * change is seen to persist both locally and remotely.
 */
package com.solrobex.olivefortune.ui.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.api.UserService;
import com.solrobex.olivefortune.content.NativeJavascriptInterface;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.account.ImageSelectorActivity;
import com.solrobex.olivefortune.ui.module.account.MoreActivity;
import com.solrobex.olivefortune.ui.module.account.PersonaDataActivity;
import com.solrobex.olivefortune.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The 我 tab's password, nickname, avatar, profile, mobile and More screens. */
public class AccountJobsTest extends AccountScreens {

    /**
     * Builds a UserService through App so a test can query the server directly, bypassing the
     * screens.
     */
    private UserService service() {
        return App.createService(ctx(), UserService.class);
    }

    @Test
    public void changePasswordKeepsTheStoredPasswordInStep() throws Exception {
        loggedInUser(MOBILE, PASSWORD);
        click(meTab().findViewById(R.id.btn_password));
        ChangePasswordActivity change = next(main.get(), ChangePasswordActivity.class);
        type(change, R.id.edit_password, "wrong12");
        type(change, R.id.edit_new_password, "newpass9");
        type(change, R.id.edit_new_password1, "newpass9");
        // A wrong old password is rejected and the change does not go through.
        assertEquals("原密码错误", clickForToast(change.findViewById(R.id.btn_submit)));
        type(change, R.id.edit_password, PASSWORD);
        assertEquals("修改成功", clickForToast(change.findViewById(R.id.btn_submit)));
        String stored = User.initLoginUser(ctx()).password;
        // The stored password is the MD5 hex of the new password (md5Hex with its true flag), not
        // the plain text.
        assertEquals(MD5Utils.md5Hex("newpass9", true), stored);
        // Logging in with exactly the stored value returns code 0, so the local and server
        // passwords agree.
        assertEquals(0, service().login(MOBILE, stored).toBlocking().first().code);
    }

    @Test
    public void changeNicknameShowsItAndKeepsOtherStoredChanges() throws Exception {
        loggedInUser(MOBILE, PASSWORD);
        View me = meTab();
        // The password is changed first, so the nickname save can be checked not to overwrite it
        // with an older stored copy.
        click(me.findViewById(R.id.btn_password));
        ChangePasswordActivity change = next(main.get(), ChangePasswordActivity.class);
        type(change, R.id.edit_password, PASSWORD);
        type(change, R.id.edit_new_password, "newpass9");
        type(change, R.id.edit_new_password1, "newpass9");
        clickForToast(change.findViewById(R.id.btn_submit));

        click(me.findViewById(R.id.btn_nick));
        ChangeNickNameActivity nick = next(main.get(), ChangeNickNameActivity.class);
        // A user with no nickname sees this placeholder text.
        assertEquals("没有设置", text(nick.getWindow().getDecorView(), R.id.txt_nick));
        // Twenty-one characters, one over the 20-character limit named in the toast.
        type(nick, R.id.edit_nick, "一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("昵称不能超过20个字", clickForToast(nick.findViewById(R.id.btn_submit)));
        type(nick, R.id.edit_nick, "小橄榄");
        assertEquals("修改成功", clickForToast(nick.findViewById(R.id.btn_submit)));
        // Hands the nickname screen's result to MainActivity so that the 我 tab shows the new name.
        returnResult(main.get(), nick);
        assertEquals("小橄榄", text(me, R.id.txt_nick));
        assertEquals("小橄榄", service().info().toBlocking().first().item.nickName);
        User stored = User.initLoginUser(ctx());
        assertEquals("小橄榄", stored.nickName);
        // The password saved by the earlier change is still stored after the nickname save.
        assertEquals(MD5Utils.md5Hex("newpass9", true), stored.password);
    }

    @Test
    public void pickCropAndUploadAnAvatar() throws Exception {
        loggedInUser(MOBILE, PASSWORD);
        click(meTab().findViewById(R.id.btn_avatar));
        ImageSelectorActivity selector = next(main.get(), ImageSelectorActivity.class);
        // The selector starts a pick intent as soon as it opens.
        Intent pick = shadowOf(selector).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // After a pick, the selector asks for a crop with outputX 127; the returned bitmap is
        // 127×127 to match.
        Intent crop = shadowOf(selector).getNextStartedActivity();
        assertEquals(127, crop.getIntExtra("outputX", 0));
        shadowOf(selector).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(127, 127, Bitmap.Config.ARGB_8888)));
        assertFinishedOk(selector);
        // The result carries a file URI, and that file must exist for the upload to read.
        assertTrue(new File(shadowOf(selector).getResultIntent().getData().getPath()).exists());
        // The toast count is taken before returning the result, so the wait only ends on the
        // upload's own toast.
        int shown = ShadowToast.shownToastCount();
        returnResult(main.get(), selector);
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("上传头像成功", ShadowToast.getTextOfLatestToast());

        // A second selector covers the cancel path: a cancelled pick finishes it with
        // RESULT_CANCELED.
        ImageSelectorActivity cancelled = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void editTheProfile() throws Exception {
        loggedInUser(MOBILE, PASSWORD);
        click(meTab().findViewById(R.id.btn_info));
        PersonaDataActivity persona = next(main.get(), PersonaDataActivity.class);
        // The profile masks the mobile differently from the dashboard: 13800001111 becomes
        // 138*****111, keeping the first three and last three digits.
        assertEquals("138*****111", text(persona.getWindow().getDecorView(), R.id.txt_mobile));
        click(persona.findViewById(R.id.btn_marriage));
        // Item index 1 of the marriage popup; the server then reports married as 1.
        shadowOf(ctx()).getLatestListPopupWindow().performItemClick(1);
        click(persona.findViewById(R.id.btn_age));
        // Item index 2 of the age popup becomes the range 31-40岁.
        shadowOf(ctx()).getLatestListPopupWindow().performItemClick(2);
        assertEquals("修改成功", clickForToast(persona.findViewById(R.id.btn_submit)));
        User onServer = service().info().toBlocking().first().item;
        assertEquals(1, onServer.married);
        assertEquals("31-40岁", onServer.ageRange);
        // The new age range is also copied into the stored user.
        assertEquals("31-40岁", User.initLoginUser(ctx()).ageRange);
    }

    @Test
    public void theProfileScreenWorksWithoutASavedUser() throws Exception {
        loggedInUser(MOBILE, PASSWORD);
        // With the stored user cleared, submitting and changing the mobile must still work, and no
        // stored user appears as a side effect.
        User.clearLoginUser(ctx());
        PersonaDataActivity persona = Robolectric.buildActivity(PersonaDataActivity.class).setup().get();
        assertEquals("修改成功", clickForToast(persona.findViewById(R.id.btn_submit)));
        click(persona.findViewById(R.id.btn_mobile));
        // Plays the part of ChangeMobileActivity returning the new number in extra_mobile.
        shadowOf(persona).receiveResult(shadowOf(persona).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("extra_mobile", "13900002222"));
        assertEquals("139*****222", text(persona.getWindow().getDecorView(), R.id.txt_mobile));
        assertNull(User.initLoginUser(ctx()));
    }

    @Test
    public void aLogoutIsSeenWhenTheMeTabComesBack() throws Exception {
        loggedInUser(MOBILE, PASSWORD);
        View me = meTab();
        assertEquals(MOBILE, text(me, R.id.txt_name));
        // The activity is stopped before the logout, so only the restart path can notice it.
        main.pause().stop();
        User.clearLoginUser(ctx());
        main.restart().start().resume();
        assertEquals("未登录，点击登录", text(me, R.id.txt_name));
        // Once logged out, the profile button leads to LoginActivity.
        click(me.findViewById(R.id.btn_info));
        next(main.get(), LoginActivity.class);
    }

    @Test
    public void changeTheBoundMobile() throws Exception {
        loggedInUser(MOBILE, PASSWORD);
        click(meTab().findViewById(R.id.btn_info));
        PersonaDataActivity persona = next(main.get(), PersonaDataActivity.class);
        click(persona.findViewById(R.id.btn_mobile));
        ChangeMobileActivity change = next(persona, ChangeMobileActivity.class);
        type(change, R.id.edit_phone, "13900002222");
        assertEquals("验证码已发送", clickForToast(change.findViewById(R.id.btn_get_code)));
        // The SMS code is looked up with type 1 here; registration uses 0 and password recovery
        // uses 2.
        type(change, R.id.edit_code, server.lastSmsCode("13900002222", 1));
        assertEquals("修改成功", clickForToast(change.findViewById(R.id.btn_submit)));
        returnResult(persona, change);
        assertEquals("139*****222", text(persona.getWindow().getDecorView(), R.id.txt_mobile));
        User stored = User.initLoginUser(ctx());
        // The stored mobile and password still log in, so the stored user took the new number.
        assertEquals(0, service().login(stored.mobile, stored.password).toBlocking().first().code);
    }

    @Test
    public void moreRunsTheUpdateCheckAndTheCallBridge() throws Exception {
        // No login is done here; the More screen opens for a guest.
        click(meTab().findViewById(R.id.btn_more));
        MoreActivity more = next(main.get(), MoreActivity.class);
        WebView web = (WebView) more.findViewById(R.id.webview);
        // The page URL carries the app version as a query parameter.
        assertEquals("https://m.fortune.example/app/more/index.html?version=1.1.0", shadowOf(web).getLastLoadedUrl());
        NativeJavascriptInterface bridge = (NativeJavascriptInterface) shadowOf(web).getJavascriptInterface("native");
        // Calls the JavaScript bridge directly, as the page would; the answer comes back as a
        // javascript: URL that calls the named callback.
        bridge.checkUpdate(true, "onUpdate");
        idleUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // The callback receives a JSON object with version 1.1.0 and hasUpdate false; the loaded
        // URL is used as the failure message.
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().matches("javascript:onUpdate\\(\\{.*\"version\":\"1.1.0\".*\"hasUpdate\":false.*\\}\\);"));

        bridge.call("4008201234");
        // Without CALL_PHONE, the bridge starts nothing.
        assertNull(shadowOf(more).getNextStartedActivity());
        shadowOf(more.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        bridge.call("4008201234");
        Intent call = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008201234", call.getDataString());
    }
}
