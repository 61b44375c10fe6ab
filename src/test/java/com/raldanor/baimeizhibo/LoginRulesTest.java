/*
 * Drives the login, register and password-reset screens, plus the start-up checks, through their
 * refusal paths. Each test either types into fields and clicks, or sets server state directly,
 * then asserts the toast shown and that no one ended up logged in. Screens are reached through
 * AccountJobsTest's helpers. Server-side checks reuse HomeSteps.post and AccountJobsTest.login, so
 * the test can see what the server actually stored.
 */
package com.raldanor.baimeizhibo;

import static com.raldanor.baimeizhibo.AccountJobsTest.freshPhone;
import static com.raldanor.baimeizhibo.AccountJobsTest.login;
import static com.raldanor.baimeizhibo.AccountJobsTest.loginScreen;
import static com.raldanor.baimeizhibo.AccountJobsTest.pastThrottle;
import static com.raldanor.baimeizhibo.AccountJobsTest.register;
import static com.raldanor.baimeizhibo.AccountJobsTest.registerTab;
import static com.raldanor.baimeizhibo.AccountJobsTest.storeLogin;
import static com.raldanor.baimeizhibo.AccountJobsTest.tap;
import static com.raldanor.baimeizhibo.HomeSteps.post;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordActivity;
import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordSureActivity;
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths of the start and account jobs: permissions, refused logins, field checks, SMS codes, sign-in, ended tokens. */
public class LoginRulesTest extends AppTest {

    @Test
    public void refusedPermissionsAreToldAtStartAndAgainOnTheRecordTab() {
        MainActivity main = AppDriver.loggedIn("13800138000", "123456");
        // The four permissions must be requested together and in exactly this order. The test
        // grants none of them, so the refusal path runs at start.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertTrue(ShadowToast.showedToast("用户拒绝使用权限，无法开始小视频"));

        main.findViewById(R.id.iv_tab3).performClick();
        assertEquals("没有给与摄像头权限，无法开启小视频拍摄！", ShadowToast.getTextOfLatestToast());
        // A null from AppDriver.next within 300 shows that the record tab opened no screen after
        // the refusal.
        assertNull(AppDriver.next(300));
    }

    @Test
    public void aStoredPasswordTheServerRefusesLeavesTheTabsLocked() {
        storeLogin("13900139000", "000000");
        AppDriver.launch();
        MainActivity main = (MainActivity) AppDriver.next(6000);
        // The condition never becomes true, so this runs the loop for the full 1000, which gives
        // the stored auto-login time to get its refusal back.
        AppDriver.idleUntil(() -> false, 1000);
        assertTrue(TextUtils.isEmpty(App.token));
        main.findViewById(R.id.ll_tab2).performClick();
        // A locked tab shows up as an activity started for a result with this request code, and
        // not as the tab's own content.
        assertEquals(54013, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void loginChecksEachFieldInTurnAndShowsTheServersRefusal() {
        LoginActivity login = loginScreen();
        // Each row holds the phone, the password and the toast expected. The rows follow the order
        // in which the screen checks its fields: phone empty, phone format, password empty, length
        // both below 6 and above 12, then characters, and last the server's own refusal.
        String[][] cases = {
                {"", "123456", "手机号不能为空哦！"},
                {"12345", "123456", "请填写正确的手机号！"},
                {"13800138000", "", "密码不能为空哦！"},
                {"13800138000", "12345", "密码由6到12位组成！"},
                {"13800138000", "1234567890123", "密码由6到12位组成！"},
                {"13800138000", "abc密码123", "密码只能是数字和字母组成！"},
                {"13800138000", "654321", "密码错误"},
        };
        for (String[] c : cases) {
            ((EditText) login.findViewById(R.id.et_phone)).setText(c[0]);
            ((EditText) login.findViewById(R.id.et_password)).setText(c[1]);
            // pastThrottle runs before each click, as it does before every repeated click in this
            // class.
            pastThrottle();
            login.findViewById(R.id.btn_login).performClick();
            // The wait's result is ignored. The assertEquals after it is there so a timeout
            // reports the toast that was actually shown.
            AppDriver.idleUntil(() -> c[2].equals(ShadowToast.getTextOfLatestToast()), 3000);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // The phone field still holds the last row's valid number, and the password is reset to a
        // valid one, so only the missing network can cause the refusal.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        pastThrottle();
        login.findViewById(R.id.btn_login).performClick();
        // The assertion comes right after the click with no idling, which shows the offline check
        // runs before any request is made.
        assertEquals("网络好像开了小差！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertTrue(TextUtils.isEmpty(App.token));
    }

    @Test
    public void registerRefusesATakenPhoneAWrongCodeUnequalPasswordsAndAnUntickedAgreement() throws Exception {
        View taken = registerTab(loginScreen());
        ((EditText) taken.findViewById(R.id.et_phone)).setText("13800138000");
        // A taken phone is already refused at the send-code step, before any code exists.
        taken.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppDriver.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()), 3000));

        String phone = freshPhone();
        View reg = registerTab(loginScreen());
        ((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
        reg.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppDriver.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 3000));
        String code = AppDriver.server().lastCode(phone);
        ((EditText) reg.findViewById(R.id.et_code)).setText(code.equals("123456") ? "654321" : "123456");
        reg.findViewById(R.id.btn_next).performClick();
        assertTrue(AppDriver.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The password section stays hidden while the code is unconfirmed.
        assertEquals(View.GONE, reg.findViewById(R.id.ll_password_two).getVisibility());

        ((EditText) reg.findViewById(R.id.et_code)).setText(code);
        pastThrottle();
        reg.findViewById(R.id.btn_next).performClick();
        // Only the correct code reveals the second password field.
        assertTrue(AppDriver.idleUntil(() -> reg.findViewById(R.id.ll_password_two).getVisibility() == View.VISIBLE, 3000));
        ((EditText) reg.findViewById(R.id.et_password_help)).setText("abc123");
        ((EditText) reg.findViewById(R.id.et_password_two)).setText("abc124");
        reg.findViewById(R.id.btn_next).performClick();
        // The mismatch toast appears at once, so this check is made on the device.
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        ((EditText) reg.findViewById(R.id.et_password_two)).setText("abc123");
        // Clicking ll_xieyi leaves the agreement unticked, as the toast after the next click
        // shows.
        reg.findViewById(R.id.ll_xieyi).performClick();
        pastThrottle();
        reg.findViewById(R.id.btn_next).performClick();
        assertEquals("请先阅读《示例视频平台用户注册协议》", ShadowToast.getTextOfLatestToast());
        // Asking the server directly proves that none of the refusals registered the phone.
        assertEquals("该手机号未注册", login(phone, "abc123").get("msg").getAsString());
    }

    @Test
    public void resetRefusesAnUnknownPhoneAWrongCodeAndUnequalPasswords() throws Exception {
        tap(loginScreen(), R.id.tv_forget_password);
        ForgetPasswordActivity forget = (ForgetPasswordActivity) AppDriver.next(1000);
        ((EditText) forget.findViewById(R.id.et_phone)).setText(freshPhone());
        // A fresh phone has never been registered, so the reset refuses it at the send-code step.
        tap(forget, R.id.tv_get_code);
        assertTrue(AppDriver.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 3000));

        String phone = freshPhone();
        register(phone, "old123");
        tap(loginScreen(), R.id.tv_forget_password);
        forget = (ForgetPasswordActivity) AppDriver.next(1000);
        ((EditText) forget.findViewById(R.id.et_phone)).setText(phone);
        tap(forget, R.id.tv_get_code);
        assertTrue(AppDriver.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 3000));
        String code = AppDriver.server().lastCode(phone);
        ((EditText) forget.findViewById(R.id.et_code)).setText(code.equals("123456") ? "654321" : "123456");
        tap(forget, R.id.btn_next);
        assertTrue(AppDriver.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // A wrong code must not move the user on to the new-password screen.
        assertNull(AppDriver.next(300));

        ((EditText) forget.findViewById(R.id.et_code)).setText(code);
        pastThrottle();
        tap(forget, R.id.btn_next);
        // The correct code opens the screen for setting the new password.
        ForgetPasswordSureActivity sure = (ForgetPasswordSureActivity) AppDriver.next(3000);
        ((EditText) sure.findViewById(R.id.et_password_new)).setText("new456");
        ((EditText) sure.findViewById(R.id.et_password_two)).setText("new457");
        tap(sure, R.id.btn_next);
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(sure.isFinishing());
        // The server still accepts the old password, which shows the refused reset changed
        // nothing.
        assertTrue(login(phone, "old123").get("success").getAsBoolean());
    }

    @Test
    public void aCancelledOrFailedSignInIsToldAndLogsNobodyIn() {
        try {
            // The property makes the first sign-in provider report a cancel. The second provider,
            // which has no such property set, reports a failure.
            System.setProperty("sharesdk.QQ", "cancel");
            LoginActivity login = loginScreen();
            tap(login, R.id.img_qq);
            assertEquals("QQ授权取消", ShadowToast.getTextOfLatestToast());
            tap(login, R.id.img_wx);
            // Both outcomes leave the login screen open and the token empty.
            assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
            assertTrue(TextUtils.isEmpty(App.token));
        } finally {
            // Cleared in finally so that later tests see the providers' default behaviour.
            System.clearProperty("sharesdk.QQ");
        }
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSendsTheUserToLogin() throws Exception {
        MainActivity main = AppDriver.loggedIn("13900139000", "654321");
        // Logs the same token out on the server behind the app's back. App.token still holds it,
        // but the server no longer knows it.
        post("Start/loginOut", App.token);
        tap(main, R.id.ll_tab5);
        // The first call that needs the token is what sends the app to login.
        assertEquals(LoginActivity.class, AppDriver.next(3000).getClass());
    }
}
