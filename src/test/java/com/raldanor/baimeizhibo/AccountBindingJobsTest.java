package com.raldanor.baimeizhibo;

import static com.raldanor.baimeizhibo.HomeSteps.newUser;
import static com.raldanor.baimeizhibo.HomeSteps.post;
import static com.raldanor.baimeizhibo.MyTabJobsTest.myTab;
import static com.raldanor.baimeizhibo.MyTabJobsTest.settings;
import static com.raldanor.baimeizhibo.MyTabJobsTest.shows;
import static com.raldanor.baimeizhibo.MyTabJobsTest.started;
import static com.raldanor.baimeizhibo.MyTabJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.raldanor.baimeizhibo.activity.login.view.LoginActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.utils.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account screen of the My tab's settings: bindings of phone, QQ and WeChat. */
public class AccountBindingJobsTest extends AppTest {

    /** My tab, settings, then the account screen once it shows the bound phone (or "未绑定"). */
    static Activity account(Activity settings, String phone) {
        settings.findViewById(R.id.ll_account).performClick();
        Activity account = AppDriver.next(1000);
        assertTrue(shows(account.getWindow().getDecorView(), R.id.tv_phone, phone));
        return account;
    }

    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    @Test
    public void qqAndWechatAreBoundAndUnboundThroughTheSignIn() {
        String[] me = newUser();
        Activity account = account(settings(myTab(AppDriver.loggedIn(me[2], "123456"))), me[2]);
        View screen = account.getWindow().getDecorView();
        assertEquals(me[2] + "|未绑定|未绑定", text(screen, R.id.tv_id_card) + "|" + text(screen, R.id.tv_qq) + "|" + text(screen, R.id.tv_wx));
        System.setProperty("sharesdk.QQ", "userID=qq" + me[3] + ";nickname=QQ阿明;gender=0;icon=" + AppDriver.server().url() + "files/avatar1.png");
        System.setProperty("sharesdk.Wechat", "openid=wx" + me[3] + ";unionid=u" + me[3] + ";nickname=微信阿明;gender=1;city=杭州;province=浙江;country=中国;icon="
                + AppDriver.server().url() + "files/avatar1.png");
        try {
            account.findViewById(R.id.ll_qq).performClick();
            assertTrue(shows(screen, R.id.tv_qq, "QQ阿明"));
            account.findViewById(R.id.ll_wx_chat).performClick();
            assertTrue(shows(screen, R.id.tv_wx, "微信阿明"));
            assertEquals("qq" + me[3] + " wx" + me[3], UserSession.INSTANCE.getQqUid() + " " + UserSession.INSTANCE.getWechatOpenId());

            account.findViewById(R.id.ll_qq).performClick();
            confirm();
            assertTrue(shows(screen, R.id.tv_qq, "未绑定"));
            assertEquals("", UserSession.INSTANCE.getQqUid());
            assertTrue(App.token.length() > 0);
            account.findViewById(R.id.ll_wx_chat).performClick();
            confirm();
            assertTrue(shows(screen, R.id.tv_wx, "未绑定"));
            assertEquals("", UserSession.INSTANCE.getWechatOpenId());
        } finally {
            System.clearProperty("sharesdk.QQ");
            System.clearProperty("sharesdk.Wechat");
        }
    }

    static String freshPhone() {
        return "18" + String.format("%09d", (System.nanoTime() / 1000) % 1_000_000_000L);
    }

    @Test
    public void changingTheBoundPhoneWithAnSmsCodeEndsTheSessionAndTheNewPhoneLogsIn() {
        String[] me = newUser();
        MainActivity main = AppDriver.loggedIn(me[2], "123456");
        Activity settings = settings(myTab(main));
        Activity account = account(settings, me[2]);
        account.findViewById(R.id.ll_phone).performClick();
        confirm();
        Activity change = AppDriver.next(1000);
        View form = change.getWindow().getDecorView();
        assertEquals("更换手机号|当前绑定手机号为： " + me[2].substring(0, 4) + "****" + me[2].substring(8),
                text(form, R.id.tv_bind_title) + "|" + text(form, R.id.tv_now_phone));
        String phone = freshPhone();
        ((EditText) change.findViewById(R.id.et_phone)).setText(phone);
        change.findViewById(R.id.tv_get_code).performClick();
        assertTrue(AppDriver.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(false, change.findViewById(R.id.tv_get_code).isEnabled());
        ((EditText) change.findViewById(R.id.et_code)).setText(AppDriver.server().lastCode(phone));
        change.findViewById(R.id.btn_next).performClick();
        Activity sure = AppDriver.next(5000);
        assertEquals("您已成功绑定新的手机号！", text(sure.getWindow().getDecorView(), R.id.tv_bind));
        sure.findViewById(R.id.btn_next).performClick();
        AppDriver.finish(sure, change);
        assertEquals("", App.token);
        AppDriver.finish(change, account);
        assertTrue(account.isFinishing());
        AppDriver.finish(account, settings);
        started(LoginActivity.class);
        AppDriver.finish(settings, main);
        assertTrue(main.findViewById(R.id.img_home).isSelected());
        assertTrue(post("Start/login", null, "phone", phone, "password", "123456").get("success").getAsBoolean());
    }

    static void type(Activity screen, int field, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
    }

    /** Taps a view whose clicks the screen throttles to one a second, and returns the toast it brings. */
    static String tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(1100);
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void qqOnlyAccountKeepsOneSignInAndBindsAPhoneOnlyWithItsCode() throws Exception {
        String uid = "qq" + System.nanoTime();
        UserSession.INSTANCE.putBoolean(UserSession.firstLaunchKey, true);
        UserSession.INSTANCE.saveQqUid(uid);
        UserSession.INSTANCE.put("qq_login", "{\"uid\":\"" + uid + "\",\"nickname\":\"QQ用户\",\"gender\":\"1\"}");
        AppDriver.launch();
        MainActivity main = (MainActivity) AppDriver.next(6000);
        assertTrue(AppDriver.idleUntil(() -> App.token != null && !App.token.isEmpty(), 5000));
        Activity account = account(settings(myTab(main)), "未绑定");
        account.findViewById(R.id.ll_qq).performClick();
        assertEquals("至少需要绑定手机或微信其中一种才能解绑哦！", ShadowToast.getTextOfLatestToast());

        account.findViewById(R.id.ll_phone).performClick();
        Activity bind = AppDriver.next(1000);
        assertEquals("手机号不能为空哦！", tap(bind, R.id.tv_get_code));
        type(bind, R.id.et_phone, "12345678901");
        assertEquals("请填写正确的手机号！", tap(bind, R.id.btn_next));
        String phone = freshPhone();
        type(bind, R.id.et_phone, phone);
        assertEquals("验证码不能为空哦！", tap(bind, R.id.btn_next));
        assertEquals("验证码已发送", tap(bind, R.id.tv_get_code));
        type(bind, R.id.et_code, "000000");
        assertEquals("验证码错误", tap(bind, R.id.btn_next));
        type(bind, R.id.et_code, AppDriver.server().lastCode(phone));
        Thread.sleep(1100);
        bind.findViewById(R.id.btn_next).performClick();
        Activity sure = AppDriver.next(5000);
        assertEquals("您已成功绑定手机号！", text(sure.getWindow().getDecorView(), R.id.tv_bind));
        sure.findViewById(R.id.btn_next).performClick();
        AppDriver.finish(sure, bind);
        AppDriver.finish(bind, account);
        assertTrue(shows(account.getWindow().getDecorView(), R.id.tv_phone, phone));
        account.findViewById(R.id.ll_qq).performClick();
        assertEquals("是否解除QQ绑定？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
