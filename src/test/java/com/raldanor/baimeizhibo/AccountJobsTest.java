package com.raldanor.baimeizhibo;

import static com.raldanor.baimeizhibo.HomeSteps.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordActivity;
import com.raldanor.baimeizhibo.activity.login.view.ForgetPasswordSureActivity;
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity;
import com.raldanor.baimeizhibo.activity.login.view.SplashActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.activity.my.setting.view.MySettingActivity;
import com.raldanor.baimeizhibo.activity.video.view.VideoRecordActivity;
import com.raldanor.baimeizhibo.bean.MessageEvent;
import com.raldanor.baimeizhibo.fragment.follow.view.FollowFragment;
import com.raldanor.baimeizhibo.fragment.home.view.HomeFragment;
import com.raldanor.baimeizhibo.fragment.login.view.RegisterFragment;
import com.raldanor.baimeizhibo.fragment.my.view.MyFragment;
import com.raldanor.baimeizhibo.utils.AppConfig;
import com.raldanor.baimeizhibo.utils.UserSession;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Start and account jobs: splash, main tabs and their login gates, update check, auto-login, login, register, reset, social login, log out. */
public class AccountJobsTest extends AppTest {

    // ---------- start ----------

    @Test
    public void startShowsTheAdvertClearsTheVideoCacheAndGrantedPermissionOpensRecording() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(Environment.getExternalStorageDirectory(), "BaiMeiVideo/old/clip.mp4");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[] {1, 2, 3});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        storeLogin("13800138000", "123456");

        SplashActivity splash = (SplashActivity) AppDriver.launch();
        ImageView advert = splash.findViewById(R.id.img);
        // the layout's own picture (ic_launcher) shows until the advert's reply has come
        assertTrue(AppDriver.idleUntil(() -> advert.getDrawable() != null
                && shadowOf(advert.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher, 3000));
        assertEquals("the photo from the server, not the error picture", -1, shadowOf(advert.getDrawable()).getCreatedFromResId());
        MainActivity main = (MainActivity) AppDriver.next(6000);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "BaiMeiVideo").exists());
        assertTrue(AppDriver.idleUntil(() -> !TextUtils.isEmpty(App.token), 5000));

        main.findViewById(R.id.iv_tab3).performClick();
        assertEquals(VideoRecordActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ---------- main tabs ----------

    @Test
    public void tabsThatNeedLoginAskForItAndOpenAfterwardsAndBackShowsTheExitHint() {
        MainActivity main = loggedOutMain();
        assertTrue(visible(main) instanceof HomeFragment);

        main.findViewById(R.id.iv_tab3).performClick();
        assertEquals(54015, shadowOf(main).getNextStartedActivityForResult().requestCode);
        main.findViewById(R.id.ll_tab2).performClick();
        LoginActivity login = (LoginActivity) AppDriver.next(1000);
        logIn(login, "13900139000", "654321");
        AppDriver.finish(login, main);
        assertTrue(main.findViewById(R.id.img_follow).isSelected());
        assertTrue(visible(main) instanceof FollowFragment);

        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }

    // ---------- update check ----------

    @Test
    public void aNewerVersionShowsAForcedOrOptionalDialogAndTheSameVersionNone() {
        try {
            AppDriver.server().setAppVersion(2, "2.0", 1);
            loggedOutMain();
            Dialog forced = dialogAfter(null);
            assertEquals("发现新版本 2.0 \n有重大更新 \n是否更新", message(forced));
            assertFalse(shadowOf(forced).isCancelableOnTouchOutside());

            AppDriver.server().setAppVersion(2, "2.0", 0);
            loggedOutMain();
            Dialog optional = dialogAfter(forced);
            assertEquals("发现新版本 2.0 \n是否更新", message(optional));
            ((android.support.v7.app.AlertDialog) optional).getButton(Dialog.BUTTON_POSITIVE).performClick();
            AppDriver.idle();
            Intent view;
            do view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (!Intent.ACTION_VIEW.equals(view.getAction()));
            assertEquals(AppDriver.server().url() + "files/app.apk", view.getDataString());

            AppDriver.server().setAppVersion(0, "1.0", 0);
            loggedOutMain();
            assertSame(optional, dialogAfter(optional));
        } finally {
            AppDriver.server().setAppVersion(0, "1.0", 0);
        }
    }

    // ---------- silent auto-login ----------

    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.code);
    }

    @Test
    public void storedPhoneAndPasswordLogInSilentlyAtStart() throws Exception {
        EventBus.getDefault().register(this);
        try {
            MainActivity main = AppDriver.loggedIn("13900139000", "654321");
            assertTrue(events.contains(10001));
            assertEquals("13900139000", account(App.token).get("phone").getAsString());
            tap(main, R.id.ll_tab5);
            assertTrue(visible(main) instanceof MyFragment);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    // ---------- log in with phone and password ----------

    @Test
    public void loggingInWithPhoneAndPasswordStoresTheSessionAndOpensTheTab() throws Exception {
        MainActivity main = loggedOutMain();
        main.findViewById(R.id.ll_tab5).performClick();
        LoginActivity login = (LoginActivity) AppDriver.next(1000);
        logIn(login, "13700137000", "111111");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(54006, shadowOf(login).getResultCode());
        assertEquals("13700137000", account(App.token).get("phone").getAsString());
        assertEquals("3", AppConfig.userId);

        AppDriver.finish(login, main);
        assertTrue(visible(main) instanceof MyFragment);
        assertEquals("3", startAgainLoggedIn());
    }

    // ---------- register ----------

    @Test
    public void registeringWithAnSmsCodeCreatesTheAccountAndLogsIn() throws Exception {
        String phone = freshPhone();
        LoginActivity login = loginScreen();
        View reg = registerTab(login);
        ((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
        TextView getCode = reg.findViewById(R.id.tv_get_code);
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        assertTrue(AppDriver.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 3000));

        ((EditText) reg.findViewById(R.id.et_code)).setText(AppDriver.server().lastCode(phone));
        reg.findViewById(R.id.btn_next).performClick();
        assertTrue(AppDriver.idleUntil(() -> reg.findViewById(R.id.ll_password_two).getVisibility() == View.VISIBLE, 3000));
        assertEquals(View.GONE, reg.findViewById(R.id.ll_password_code).getVisibility());
        assertEquals("完成并登录", ((TextView) reg.findViewById(R.id.btn_next)).getText().toString());
        ((EditText) reg.findViewById(R.id.et_password_help)).setText("abc123");
        ((EditText) reg.findViewById(R.id.et_password_two)).setText("abc123");
        reg.findViewById(R.id.btn_next).performClick();

        assertTrue(AppDriver.idleUntil(login::isFinishing, 5000));
        assertEquals(54006, shadowOf(login).getResultCode());
        assertEquals(phone, account(App.token).get("phone").getAsString());
        String user = AppConfig.userId;
        assertEquals(user, startAgainLoggedIn());
    }

    @Test
    public void aRegistrationTheServerRefusesSaysWhyAndLogsNobodyIn() throws Exception {
        String phone = freshPhone();
        LoginActivity login = loginScreen();
        View reg = registerTab(login);
        ((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
        reg.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppDriver.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 3000));
        ((EditText) reg.findViewById(R.id.et_code)).setText(AppDriver.server().lastCode(phone));
        reg.findViewById(R.id.btn_next).performClick();
        assertTrue(AppDriver.idleUntil(() -> reg.findViewById(R.id.ll_password_two).getVisibility() == View.VISIBLE, 3000));
        // the same phone registered meanwhile by another client, which used up the phone's code
        post("Start/sendmsg", "", "phone", phone);
        post("Start/verifycode", "", "phone", phone, "verifycode", AppDriver.server().lastCode(phone));
        post("Start/regAction", "", "phone", phone, "password", "abc123", "repassword", "abc123");
        ((EditText) reg.findViewById(R.id.et_password_help)).setText("abc123");
        ((EditText) reg.findViewById(R.id.et_password_two)).setText("abc123");
        reg.findViewById(R.id.btn_next).performClick();

        assertTrue(AppDriver.idleUntil(() -> "请先验证手机号".equals(ShadowToast.getTextOfLatestToast()), 3000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AppDriver.idleUntil(() -> false, 300);
        assertFalse(login.isFinishing());
        assertTrue(TextUtils.isEmpty(App.token));
    }

    // ---------- forgot password ----------

    @Test
    public void aPasswordResetBySmsCodeReplacesTheOldPassword() throws Exception {
        String phone = freshPhone();
        register(phone, "old123");
        LoginActivity login = loginScreen();
        tap(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = (ForgetPasswordActivity) AppDriver.next(1000);
        ((EditText) forget.findViewById(R.id.et_phone)).setText(phone);
        tap(forget, R.id.tv_get_code);
        assertTrue(AppDriver.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 3000));
        ((EditText) forget.findViewById(R.id.et_code)).setText(AppDriver.server().lastCode(phone));
        tap(forget, R.id.btn_next);

        ForgetPasswordSureActivity sure = (ForgetPasswordSureActivity) AppDriver.next(3000);
        ((EditText) sure.findViewById(R.id.et_password_new)).setText("new456");
        ((EditText) sure.findViewById(R.id.et_password_two)).setText("new456");
        tap(sure, R.id.btn_next);
        assertTrue(AppDriver.idleUntil(sure::isFinishing, 3000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        AppDriver.finish(sure, forget);
        assertTrue(forget.isFinishing());

        assertTrue(login(phone, "new456").get("success").getAsBoolean());
        assertEquals("密码错误", login(phone, "old123").get("msg").getAsString());
    }

    // ---------- QQ and WeChat ----------

    @Test
    public void qqSignInCreatesTheUserAndTheNextStartLogsInAgain() throws Exception {
        signInAndStartAgain("sharesdk.QQ", "userID=qq" + System.nanoTime() + ";nickname=Ann;gender=1;icon=" + AppDriver.server().url() + "files/a.png",
                R.id.img_qq, "QQ_Nick", "Ann");
    }

    @Test
    public void wechatSignInCreatesTheUserAndTheNextStartLogsInAgain() throws Exception {
        String wx = "wx" + System.nanoTime();
        signInAndStartAgain("sharesdk.Wechat", "openid=" + wx + ";unionid=u" + wx + ";nickname=Bob;gender=0;city=Hangzhou;province=Zhejiang;"
                + "country=CN;icon=" + AppDriver.server().url() + "files/b.png", R.id.img_wx, "WX_Nick", "Bob");
    }

    private static void signInAndStartAgain(String setting, String account, int button, String nickKey, String nick) throws Exception {
        try {
            System.setProperty(setting, account);
            LoginActivity login = loginScreen();
            tap(login, button);
            assertTrue(AppDriver.idleUntil(login::isFinishing, 5000));
            assertEquals(54006, shadowOf(login).getResultCode());
            assertEquals(nick, account(App.token).get(nickKey).getAsString());
            String user = AppConfig.userId;
            assertEquals(user, startAgainLoggedIn());
        } finally {
            System.clearProperty(setting);
        }
    }

    // ---------- log out ----------

    @Test
    public void loggingOutEndsTheTokenReturnsHomeAndLocksTheTabsAgain() throws Exception {
        MainActivity main = AppDriver.loggedIn("13800138000", "123456");
        String token = App.token;
        tap(main, R.id.ll_tab5);
        visible(main).getView().findViewById(R.id.btn_more).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        MySettingActivity setting = (MySettingActivity) AppDriver.next(1000);
        tap(setting, R.id.btn_logout);
        assertTrue(AppDriver.idleUntil(setting::isFinishing, 3000));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());

        AppDriver.finish(setting, main);
        assertTrue(visible(main) instanceof HomeFragment);
        assertEquals("去登入哦~~", post("videouser/management", token).get("msg").getAsString());
        tap(main, R.id.ll_tab2);
        assertEquals(54013, shadowOf(main).getNextStartedActivityForResult().requestCode);

        AppDriver.launch();
        AppDriver.next(6000);
        AppDriver.idleUntil(() -> false, 1000);
        assertTrue("the next start logs nobody in", TextUtils.isEmpty(App.token));
    }

    // ---------- helpers ----------

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.idle();
    }

    static void storeLogin(String phone, String password) {
        UserSession.INSTANCE.putBoolean(UserSession.firstLaunchKey, true);
        UserSession.INSTANCE.savePhone(phone);
        UserSession.INSTANCE.savePassword(password);
    }

    static MainActivity loggedOutMain() {
        UserSession.INSTANCE.putBoolean(UserSession.firstLaunchKey, true);
        AppDriver.launch();
        return (MainActivity) AppDriver.next(6000);
    }

    static LoginActivity loginScreen() {
        loggedOutMain().findViewById(R.id.ll_tab5).performClick();
        return (LoginActivity) AppDriver.next(1000);
    }

    static void logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppDriver.idleUntil(login::isFinishing, 5000));
    }

    static View registerTab(LoginActivity login) {
        tap(login, R.id.tv_register);
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof RegisterFragment) return f.getView();
        }
        throw new AssertionError("no register tab");
    }

    /** Logs in again from a new start with what the last login stored; the user id it got. */
    static String startAgainLoggedIn() {
        AppDriver.launch();
        AppDriver.next(6000);
        assertTrue(AppDriver.idleUntil(() -> !TextUtils.isEmpty(App.token), 5000));
        return AppConfig.userId;
    }

    static String freshPhone() {
        return "135" + String.format("%08d", System.nanoTime() / 1000 % 100_000_000L);
    }

    static Fragment visible(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getId() == R.id.main_content_kotlin) return f;
        }
        return null;
    }

    /** The first dialog shown after {@code before}, waiting for the version reply; {@code before} when none came. */
    static Dialog dialogAfter(Dialog before) {
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != before, before == null ? 3000 : 1500);
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Buttons throttled by RxView take one tap a second. */
    static void pastThrottle() {
        AppDriver.idleUntil(() -> false, 1050);
    }

    /** Registers a phone on the server as the app does: SMS code, its check with the code's session cookie, then regAction. */
    static void register(String phone, String password) {
        post("Start/sendmsg", null, "phone", phone);
        post("Start/verifycode", null, "phone", phone, "verifycode", AppDriver.server().lastCode(phone));
        assertTrue(post("Start/regAction", null, "phone", phone, "password", password, "repassword", password).get("success").getAsBoolean());
    }

    static JsonObject login(String phone, String password) {
        return post("Start/login", null, "phone", phone, "password", password);
    }

    /** The account the server holds for a login token (videouser/management answers only to a known token). */
    static JsonObject account(String token) {
        JsonObject reply = post("videouser/management", token);
        assertTrue(reply.toString(), reply.get("success").getAsBoolean());
        return reply.getAsJsonObject("data");
    }
}
