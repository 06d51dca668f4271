/*
 * Covers app start and authentication. This includes SplashActivity logging a saved user in again,
 * MainActivity applying a pending tab jump on resume, and login from the 我 tab. It also covers
 * registration through the invite-code questionnaire, password recovery and reset, and the
 * SMS-code rules. Tests either build a screen with Robolectric or follow a started intent with
 * next, then type into fields and read toasts. The inherited server registers users, gives out SMS
 * codes by number and type, lists request targets, and can be stopped to force a network failure.
 */
package com.solrobex.olivefortune.ui.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solrobex.olivefortune.App;
import com.solrobex.olivefortune.R;
import com.solrobex.olivefortune.model.User;
import com.solrobex.olivefortune.ui.module.main.MainActivity;
import com.solrobex.olivefortune.ui.module.main.SplashActivity;
import com.solrobex.olivefortune.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The start, tabs, login, register with the questionnaire's invite code, password recovery, their SMS rules and failures. */
public class LoginJobsTest extends AccountScreens {

    @Test
    public void savedUserIsLoggedInAgainOnStart() throws Exception {
        User saved = loggedInUser(MOBILE, PASSWORD);
        // The stored userName is made stale, so the start-up login must replace it before the 我
        // tab shows the mobile again.
        saved.userName = "stale";
        User.saveLoginUser(ctx(), saved);
        App.getCookieStore(ctx()).removeAll();   // a new start has no session
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Waits until the splash screen has started its next screen, which happens only after
        // asynchronous work.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MOBILE, text(meTab(), R.id.txt_name));
    }

    @Test
    public void tabJumpIsAppliedWhenMainComesBack() {
        meTab();
        main.pause().stop();
        // Setting App.mTabRequest to 200 while main is stopped must, on resume, select pager page
        // 2 and highlight the main_nav_3 label.
        App.mTabRequest = 200;
        main.restart().start().resume();
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.pager)).getCurrentItem());
        // Child 1 of the nav group is its label text.
        TextView label = (TextView) ((ViewGroup) main.get().findViewById(R.id.main_nav_3)).getChildAt(1);
        assertEquals(Color.parseColor("#083d7e"), label.getCurrentTextColor());
    }

    @Test
    public void loginFromTheMeTab() throws Exception {
        server.registerUser(MOBILE, PASSWORD);
        View me = meTab();
        click(me.findViewById(R.id.btn_name));
        LoginActivity login = next(main.get(), LoginActivity.class);
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, "wrong12");
        // A wrong password gives a toast and leaves the login screen open.
        assertEquals("手机号或密码错误", clickForToast(login.findViewById(R.id.btn_login)));
        type(login, R.id.et_password, PASSWORD);
        click(login.findViewById(R.id.btn_login));
        returnResult(main.get(), login);
        assertEquals(MOBILE, text(me, R.id.txt_name));
        // Only the MD5 hex of the password is stored.
        assertEquals(MD5Utils.md5Hex(PASSWORD, true), User.initLoginUser(ctx()).password);
        // Waits for the login request to reach the server, then checks that no recorded target
        // contains the word password, so the credentials are not in the URL.
        idleUntil(() -> server.targets().toString().contains("/hxzb/ulogin.do"));
        assertFalse(server.targets().toString(), server.targets().toString().contains("password"));
    }

    @Test
    public void aRefusedLoginOnStartOpensMainOnce() throws Exception {
        User saved = loggedInUser(MOBILE, PASSWORD);
        saved.password = MD5Utils.md5Hex("changed9", true);   // changed on another device
        // The stored hash no longer matches the server, so the start-up login is refused.
        User.saveLoginUser(ctx(), saved);
        App.getCookieStore(ctx()).removeAll();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil(splash::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Exactly one MainActivity start; a second would mean the refusal opened main twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aFailedNumberCheckTakesDownTheProgress() throws Exception {
        LoginOrRegisterActivity check = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
        type(check, R.id.edit_phone, MOBILE);
        // Stopping the server makes the number check fail with a network error.
        server.stop();
        assertEquals("网络错误", clickForToast(check.findViewById(R.id.btn_next)));
        // The progress dialog shown for the check must be dismissed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newUserGetsInviteCodeRegistersAndIsLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btn_register));
        RegisterActivity register = next(login, RegisterActivity.class);
        click(register.findViewById(R.id.btn_get_yaoqingma));
        InviteCodeActivity paper = next(register, InviteCodeActivity.class);
        LinearLayout list = (LinearLayout) paper.findViewById(R.id.list);
        // The questionnaire loads asynchronously; more than one child means questions are present
        // besides the submit row.
        idleUntil(() -> list.getChildCount() > 1);
        // The last child is the submit row, and its first child is the button.
        View submit = ((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0);
        // Submitting with unanswered questions is refused.
        assertEquals("请做完所有的题", clickForToast(submit));
        for (int i = 0; i < list.getChildCount() - 1; i++) {
            // Each question row's second child holds its answers; the first answer's radio button
            // is checked.
            ViewGroup answers = (ViewGroup) ((ViewGroup) list.getChildAt(i)).getChildAt(1);
            ((RadioButton) ((ViewGroup) answers.getChildAt(0)).getChildAt(0)).setChecked(true);
        }
        click(submit);
        returnResult(register, paper);
        // The questionnaire returns a six-character invite code into the register form.
        assertEquals(6, text(register.getWindow().getDecorView(), R.id.edit_yaoqingma).length());

        type(register, R.id.edit_phone, "13700002222");
        assertEquals("验证码已发送", clickForToast(register.findViewById(R.id.btn_get_code)));
        type(register, R.id.edit_code, server.lastSmsCode("13700002222", 0));
        type(register, R.id.edit_password, PASSWORD);
        ((CheckBox) register.findViewById(R.id.chk_agreement)).setChecked(true);
        assertEquals("注册成功", clickForToast(register.findViewById(R.id.btn_submit)));
        // Register's result goes back to login, which then finishes OK with the new user in
        // extra_user.
        returnResult(login, register);
        assertFinishedOk(login);
        User user = shadowOf(login).getResultIntent().getParcelableExtra("extra_user");
        assertEquals("13700002222", user.userName);
    }

    @Test
    public void findAndResetThePasswordThenLogInWithTheNewOne() throws Exception {
        server.registerUser(MOBILE, PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btn_forget_password));
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        type(find, R.id.edit_phone, MOBILE);
        assertEquals("验证码已发送", clickForToast(find.findViewById(R.id.btn_get_code)));
        type(find, R.id.edit_code, server.lastSmsCode(MOBILE, 2));
        click(find.findViewById(R.id.btn_next));
        // The find screen closes itself once the code is accepted, and starts the reset screen.
        idleUntil(find::isFinishing);
        ResetPasswordActivity reset = next(find, ResetPasswordActivity.class);
        type(reset, R.id.edit_password, "newpass9");
        type(reset, R.id.edit_password1, "newpass9");
        click(reset.findViewById(R.id.btn_submit));
        // Success is shown as a dialog fragment, and its OK button closes the reset screen.
        idleUntil(() -> reset.getSupportFragmentManager().findFragmentByTag("ResetPasswordSuccessDialog") != null);
        DialogFragment done = (DialogFragment) reset.getSupportFragmentManager().findFragmentByTag("ResetPasswordSuccessDialog");
        click(done.getView().findViewById(R.id.btn_ok));
        idleUntil(reset::isFinishing);

        // Back on the original login screen, the new password now works.
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, "newpass9");
        click(login.findViewById(R.id.btn_login));
        assertFinishedOk(login);
    }

    @Test
    public void aRegisteredNumberIsRefusedForRegistration() throws Exception {
        server.registerUser(MOBILE, PASSWORD);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.edit_phone, MOBILE);
        // A registered number is refused as soon as a code is requested.
        assertEquals("该手机号已注册", clickForToast(register.findViewById(R.id.btn_get_code)));
    }

    @Test
    public void wrongAndExpiredSmsCodesAreRefused() throws Exception {
        server.registerUser(MOBILE, PASSWORD);
        server.setSmsTtlMillis(-1);   // codes sent from now on have expired
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        type(find, R.id.edit_phone, MOBILE);
        assertEquals("验证码已发送", clickForToast(find.findViewById(R.id.btn_get_code)));
        // Appending a digit makes the code wrong, and the wrong-code message appears even though
        // the code has also expired.
        type(find, R.id.edit_code, server.lastSmsCode(MOBILE, 2) + "1");
        assertEquals("验证码错误", clickForToast(find.findViewById(R.id.btn_next)));
        type(find, R.id.edit_code, server.lastSmsCode(MOBILE, 2));
        // The correct but expired code gives the expiry message.
        assertEquals("验证码已过期，请重新获取", clickForToast(find.findViewById(R.id.btn_next)));
    }
}
