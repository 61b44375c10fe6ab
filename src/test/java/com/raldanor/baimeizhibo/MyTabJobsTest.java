/*
 * UI tests for the My tab: the profile header, the works and likes grids, the profile editor,
 * follow and fan lists, the message lists and settings. Each test registers fresh users through
 * HomeSteps.newUser and sets up videos, likes, comments and follows straight on the server. It
 * then logs in through AppDriver, clicks through the views, and checks the text shown or the
 * server's stored state. Small helpers find the tab's fragment, wait for texts or first rows,
 * check which screen an intent started, switch the network off and on, and fire a pull-to-refresh
 * by hand.
 */
package com.raldanor.baimeizhibo;

import static com.raldanor.baimeizhibo.HomeSteps.newUser;
import static com.raldanor.baimeizhibo.HomeSteps.post;
import static com.raldanor.baimeizhibo.HomeSteps.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.raldanor.baimeizhibo.activity.WatchVideoListActivity;
import com.raldanor.baimeizhibo.activity.main.FollowActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.activity.my.setting.view.MySettingAccountActivity;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;
import com.raldanor.baimeizhibo.bean.VideoListBean;
import com.raldanor.baimeizhibo.fragment.my.view.MyFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A phone-sized screen, so the works grid below the profile header has room for its cells. */
@Config(qualifiers = "w360dp-h760dp")
public class MyTabJobsTest extends AppTest {
    /**
     * A separate client used only to download the uploaded avatar file by its URL.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    static View myTab(MainActivity main) {
        main.findViewById(R.id.ll_tab5).performClick();
        AppDriver.idle();
        // The tab's view is found by fragment type among the manager's fragments, and an
        // AssertionError is thrown if no MyFragment has been added.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MyFragment) return f.getView();
        throw new AssertionError("no MyFragment");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shows(View root, int id, String text) {
        // Returns whether the text matched within 5000, so callers wrap it in assertTrue.
        return AppDriver.idleUntil(() -> text.equals(text(root, id)), 5000);
    }

    /** The works or likes grid shown in the My tab (tag = the tab's title). */
    static View worksTab(MainActivity main, String tag) {
        AppDriver.idle();
        // The tag is the tab's shown title, for example "作品". An unknown tag makes
        // findFragmentByTag return null, and getView then throws.
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    static void pauseAndResume(Activity activity) {
        // Pausing and then resuming re-runs whatever the screen reloads on resume. That is how
        // changes made on the server become visible without a new login.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppDriver.idle();
    }

    @Test
    public void myProfileShowsMyDataAndMyWorksAndLikes() throws Exception {
        String[] me = newUser();
        MainActivity main = AppDriver.loggedIn(me[2], "123456");
        View my = myTab(main);
        assertTrue(shows(my, R.id.tv_name, nick(me)));
        // The id line shows the phone (me[2]), not the server's user id.
        assertEquals("id: " + me[2], text(my, R.id.tv_id));
        assertEquals("懒得写个性签名~", text(my, R.id.tv_freestyle));
        assertEquals(View.GONE, my.findViewById(R.id.ll_sex_city).getVisibility());
        assertEquals("0 获赞 0 关注 0 粉丝", text(my, R.id.tv_zan) + " " + text(my, R.id.tv_follow) + " " + text(my, R.id.tv_followed));
        View works = worksTab(main, "作品");
        assertTrue(shows(works, R.id.tv_content, "您还没有上传过作品~"));
        my.findViewById(R.id.my_likes).performClick();
        assertTrue(shows(worksTab(main, "喜欢"), R.id.tv_content, "您还没有喜欢的作品~"));

        String id = publish(me[0], "我的第一条", "");
        post("operation/doThumb", me[0], "videoid", id);
        // The video and the like were made on the server, so the tab only picks them up after a
        // resume.
        pauseAndResume(main);
        // Liking one's own video counts once as a work, once as a like and once as a like
        // received.
        assertTrue(shows(my, R.id.my_works, "作品 (1)"));
        assertEquals("喜欢 (1)", text(my, R.id.my_likes));
        assertEquals("1 获赞", text(my, R.id.tv_zan));
        RecyclerView likes = worksTab(main, "喜欢").findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> likes.getChildCount() == 1, 5000));
        my.findViewById(R.id.my_works).performClick();
        RecyclerView grid = worksTab(main, "作品").findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() == 1, 5000));
        grid.getChildAt(0).findViewById(R.id.item).performClick();
        // The cell opens the player with the whole list in the mVideoInfo extra and the tapped
        // index in position.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WatchVideoListActivity.class.getName(), play.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<VideoListBean> list = (List<VideoListBean>) play.getSerializableExtra("mVideoInfo");
        assertEquals("我的第一条", list.get(0).getTitle());
        assertEquals(0, play.getIntExtra("position", -1));
    }

    @Test
    public void deleteHandlerOfMyWorksRemovesTheVideoOnTheServer() throws Exception {
        String[] me = newUser();
        String id = publish(me[0], "要删除的", "");
        MainActivity main = AppDriver.loggedIn(me[2], "123456");
        myTab(main);
        RecyclerView grid = worksTab(main, "作品").findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> grid.getChildCount() == 1, 5000));
        grid.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // The grid falls back to its empty text once the only video is gone.
        assertTrue(shows(worksTab(main, "作品"), R.id.tv_content, "您还没有上传过作品~"));
        // The server's own answer confirms the deletion was not just local.
        assertEquals("视频不存在", post("Home/videoinfo", null, "id", id).get("msg").getAsString());
    }

    @Test
    public void shareMyProfileHandsMyPageToTheShareSheet() {
        String[] me = newUser();
        // lastShared is static, so it is cleared first. Otherwise a value left by an earlier test
        // could satisfy the wait.
        OnekeyShare.lastShared = null;
        View my = myTab(AppDriver.loggedIn(me[2], "123456"));
        my.findViewById(R.id.btn_share).performClick();
        assertTrue(AppDriver.idleUntil(() -> OnekeyShare.lastShared != null, 5000));
        // The shared link is the server's base URL, then share/user/, then the user's id (me[3]).
        assertEquals(AppDriver.server().url() + "share/user/" + me[3], OnekeyShare.lastShared.get("url"));
        assertEquals(nick(me) + "的主页", OnekeyShare.lastShared.get("text"));
    }

    static Activity editor(View my, String nickname) {
        my.findViewById(R.id.header_img).performClick();
        Activity edit = AppDriver.next(2000);
        // The wait lasts until the editor shows the nickname it was given, so its fields have
        // loaded before anything is changed.
        assertTrue(AppDriver.idleUntil(() -> text(edit.getWindow().getDecorView(), R.id.tv_nick_name).equals(nickname), 5000));
        return edit;
    }

    /** Opens a one-field editor from the profile editor, types the text, saves and hands the result back. */
    static void editField(Activity edit, int row, int field, String value) {
        edit.findViewById(row).performClick();
        Activity child = AppDriver.next(1000);
        ((EditText) child.findViewById(field)).setText(value);
        child.findViewById(R.id.title_right_rl).performClick();
        // AppDriver.finish passes the child editor's result back to the profile editor.
        AppDriver.finish(child, edit);
    }

    @Test
    public void editMyProfileSavesAllSixFieldsAndShowsThemAfterReopening() {
        String[] me = newUser();
        MainActivity main = AppDriver.loggedIn(me[2], "123456");
        View my = myTab(main);
        Activity edit = editor(my, nick(me));
        editField(edit, R.id.ll_nick_name, R.id.et_nick_name, "小明");
        editField(edit, R.id.ll_freestyle, R.id.et_freestyle, "天天向上");
        edit.findViewById(R.id.ll_sex).performClick();
        // Item 1 of the sex dialog is the choice later shown as 女, with the my_woman icon.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.ll_zone).performClick();
        // The zone is picked in two dialogs in turn: item 3 of the first, then item 1 of the one
        // that follows. Together they give the province and city asserted below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        edit.findViewById(R.id.ll_birth).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May, and the editor shows 1990-05-03.
        date.updateDate(1990, 4, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Saving sends all the fields at once, and the 修改成功 toast confirms the server accepted
        // them.
        edit.findViewById(R.id.title_right_rl).performClick();
        assertTrue(AppDriver.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));

        edit.findViewById(R.id.title_left_rl).performClick();
        // Returning to the main screen is what makes the My tab show the new values.
        AppDriver.finish(edit, main);
        assertTrue(shows(my, R.id.tv_name, "小明"));
        assertEquals("宁波市 天天向上", text(my, R.id.tv_city) + " " + text(my, R.id.tv_freestyle));
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_sex_city).getVisibility());
        // The icon is checked by the resource it was created from, because drawables can't be
        // compared directly.
        assertEquals(R.mipmap.my_woman, shadowOf(((ImageView) my.findViewById(R.id.img_sex)).getDrawable()).getCreatedFromResId());
        View again = editor(my, "小明").getWindow().getDecorView();
        // Reopening the editor shows the stored values joined by "|", with two spaces between
        // province and city.
        assertEquals("女|浙江省  宁波市|1990-05-03|天天向上", text(again, R.id.tv_sex) + "|"
                + text(again, R.id.tv_zone) + "|" + text(again, R.id.tv_birth) + "|" + text(again, R.id.tv_freestyle));
    }

    @Test
    public void newAvatarFromTheAlbumIsUploadedAndBecomesMyPicture() throws Exception {
        String[] me = newUser();
        File picture = File.createTempFile("avatar", ".png");
        // Writes a real 40 by 30 PNG so that the upload has a decodable image.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        // The pictureselector.image property holds the temporary file's path while the album pick
        // runs. It is cleared in finally.
        System.setProperty("pictureselector.image", picture.getPath());
        try {
            // Permissions are granted here, unlike in the offline test, so the avatar change goes
            // on to the picker instead of to the refusal toast.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity edit = editor(myTab(AppDriver.loggedIn(me[2], "123456")), nick(me));
            edit.findViewById(R.id.btn_change_header).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // Finishing the picker hands the chosen picture back to the editor, which then uploads
            // it.
            AppDriver.finish(AppDriver.next(1000), edit);
            // The server's avatar URL changes to one containing /files/up only once the upload has
            // been stored.
            assertTrue(AppDriver.idleUntil(() -> avatar(me).contains("/files/up"), 5000));
            String seenByOthers = post("operation/getUserDetail", null, "touserid", me[3])
                    .getAsJsonObject("data").getAsJsonObject("user").get("headimgurl").getAsString();
            // Another viewer, with no token, must see the same URL the owner sees.
            assertEquals(avatar(me), seenByOthers);
            try (Response file = HTTP.newCall(new Request.Builder().url(seenByOthers).build()).execute()) {
                // The URL must actually serve bytes, not just be recorded.
                assertTrue(file.isSuccessful() && file.body().bytes().length > 0);
            }
        } finally {
            System.clearProperty("pictureselector.image");
        }
    }

    static String avatar(String[] u) {
        // Reads the user's own info with their token, as opposed to the public getUserDetail.
        return post("videouser/getUserInfo", u[0]).getAsJsonObject("data").getAsJsonObject("user").get("headimgurl").getAsString();
    }

    /** The nickname the server gives a new user: 用户 and the phone's last four digits. */
    static String nick(String[] u) {
        // The phone has 11 digits, so substring(7) keeps the last four. "15456789012" gives
        // "用户9012".
        return "用户" + u[2].substring(7);
    }

    static void follow(String[] who, String[] whom) {
        // who[0] is the follower's token and whom[3] the followed user's id.
        post("operation/doAttention", who[0], "focusid", whom[3], "type", "1");
    }

    /** The first row of a screen's list (R.id.list_view), once it has one. */
    static View firstRow(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() > 0, 5000));
        return list.getChildAt(0);
    }

    static Intent started(Class<?> type) {
        // getNextStartedActivity takes the intent off the queue, so each call checks the next
        // screen started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void usersIFollowAndMyFansAreListedAndOpenTheirProfiles() {
        String[] me = newUser(), idol = newUser(), fan = newUser();
        follow(me, idol);
        // The first user follows the idol, and the fan follows the first user, so each count in
        // the header should be 1.
        follow(fan, me);
        View my = myTab(AppDriver.loggedIn(me[2], "123456"));
        assertTrue(shows(my, R.id.tv_follow, "1 关注"));
        assertEquals("1 粉丝", text(my, R.id.tv_followed));
        my.findViewById(R.id.tv_follow).performClick();
        View row = firstRow(AppDriver.next(1000));
        assertEquals(nick(idol), text(row, R.id.title));
        row.findViewById(R.id.item).performClick();
        // A row opens UserInfoActivity for that user's id, not for their phone.
        assertEquals(idol[3], started(UserInfoActivity.class).getStringExtra(UserInfoActivity.USERID));
        my.findViewById(R.id.tv_followed).performClick();
        row = firstRow(AppDriver.next(1000));
        assertEquals(nick(fan), text(row, R.id.title));
        row.findViewById(R.id.item).performClick();
        assertEquals(fan[3], started(UserInfoActivity.class).getStringExtra(UserInfoActivity.USERID));
    }

    @Test
    public void commentMessagesPageOnAfterAScrollThatFoundNoNetwork() throws Exception {
        String[] me = newUser(), other = newUser();
        String video = publish(me[0], "热门", "");
        // 21 comments means that one more than the 20 on the first page is left for a second page.
        for (int i = 1; i <= 21; i++) post("operation/doComment", other[0], "videoid", video, "context", "第" + i + "条");
        View my = myTab(AppDriver.loggedIn(me[2], "123456"));
        my.findViewById(R.id.btn_msg).performClick();
        AppDriver.next(1000).findViewById(R.id.my_msg_comment).performClick();
        RecyclerView list = AppDriver.next(1000).findViewById(R.id.list_view);
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 20, 5000));
        // The previous network is kept so it can be restored after the offline scroll.
        NetworkInfo online = network(null);
        list.scrollBy(0, 100000);
        AppDriver.idle();
        // The page request fails at once with the network toast, and the item count stays at 20.
        assertEquals("网络好像开了小差！", ShadowToast.getTextOfLatestToast());
        network(online);
        // Scrolling back a little first means the next scroll reaches the end again, which asks
        // for the page once more.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        assertTrue(AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == 21, 5000));
    }

    @Test
    public void messagesListMentionsCommentsAndLikesAndOpenTheVideo() throws Exception {
        String[] me = newUser(), other = newUser();
        String video = publish(me[0], "我的视频", "");
        // atid makes this comment mention the owner, so it shows up under @ messages as well as
        // under comments.
        post("operation/doComment", other[0], "videoid", video, "context", "拍得好", "atid", me[3]);
        post("operation/doThumb", other[0], "videoid", video);
        View my = myTab(AppDriver.loggedIn(me[2], "123456"));
        my.findViewById(R.id.btn_msg).performClick();
        Activity hub = AppDriver.next(1000);
        // Rows show only the day, so today's date in yyyy-MM-dd is what every row should show.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        hub.findViewById(R.id.my_msg_at).performClick();
        View row = firstRow(AppDriver.next(1000));
        assertEquals(nick(other) + "|@" + nick(me) + "  拍得好|" + today, text(row, R.id.name) + "|" + text(row, R.id.content) + "|" + text(row, R.id.time));
        row.findViewById(R.id.item).performClick();
        assertEquals(video, firstVideo(started(WatchVideoListActivity.class)).getId());
        // Opening the @ message marks it read on the server, where isread turns to "1".
        assertTrue(AppDriver.idleUntil(() -> "1".equals(post("videouser/getChoiceMessage", me[0]).getAsJsonObject("data")
                .getAsJsonArray("videoChoiceList").get(0).getAsJsonObject().get("isread").getAsString()), 5000));

        hub.findViewById(R.id.my_msg_comment).performClick();
        row = firstRow(AppDriver.next(1000));
        assertEquals(nick(other) + "|拍得好|评论了你的作品|" + today, text(row, R.id.name) + "|" + text(row, R.id.content) + "|"
                + text(row, R.id.ask) + "|" + text(row, R.id.time));
        row.findViewById(R.id.item).performClick();
        assertEquals(video, firstVideo(started(WatchVideoListActivity.class)).getId());

        hub.findViewById(R.id.my_msg_praise).performClick();
        row = firstRow(AppDriver.next(1000));
        assertEquals(nick(other) + "|" + today, text(row, R.id.name) + "|" + text(row, R.id.time));
        row.findViewById(R.id.item).performClick();
        assertEquals(video, firstVideo(started(WatchVideoListActivity.class)).getId());

        hub.findViewById(R.id.my_msg_notification).performClick();
        Activity notify = AppDriver.next(1000);
        firstRow(notify);
        // The notification list holds 2 items, one for the comment and one for the like.
        assertEquals(2, ((RecyclerView) notify.findViewById(R.id.list_view)).getAdapter().getItemCount());
    }

    @SuppressWarnings("unchecked")
    static VideoListBean firstVideo(Intent play) {
        return ((List<VideoListBean>) play.getSerializableExtra("mVideoInfo")).get(0);
    }

    /** MainActivity's My tab, "more", then the settings entry. */
    static Activity settings(View my) {
        my.findViewById(R.id.btn_more).performClick();
        // Item 1 of the "more" dialog is the settings entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.idle();
        return AppDriver.next(1000);
    }

    @Test
    public void settingsOpenTheAccountTheTwoAgreementsAndHelp() throws Exception {
        String[] me = newUser();
        Activity settings = settings(myTab(AppDriver.loggedIn(me[2], "123456")));
        settings.findViewById(R.id.ll_account).performClick();
        // The account screen is only checked to have been started, not driven.
        started(MySettingAccountActivity.class);
        settings.findViewById(R.id.ll_services).performClick();
        Activity web = AppDriver.next(1000);
        assertEquals("用户服务协议", text(web.getWindow().getDecorView(), R.id.title_text));
        assertEquals("https://mall.example/public/privacyProtection.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The agreement page must refuse mixed HTTP content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) web.findViewById(R.id.web_view)).getSettings().getMixedContentMode());
        settings.findViewById(R.id.ll_rule).performClick();
        web = AppDriver.next(1000);
        assertEquals("社区管理规则", text(web.getWindow().getDecorView(), R.id.title_text));
        assertEquals("https://mall.example/public/communityManagement.html", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        settings.findViewById(R.id.ll_help).performClick();
        View help = AppDriver.next(1000).getWindow().getDecorView();
        // The help screen's three contact texts are joined by "|" and checked as one string.
        assertEquals("100000000|4000000000|100000000@mail.example", text(help, R.id.tv_qq) + "|" + text(help, R.id.tv_tel) + "|" + text(help, R.id.tv_email));
        // The version shown is read from the installed package, so the test follows the build's
        // own versionName.
        String version = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        assertEquals("示例 " + version, text(help, R.id.tv_version));
    }

    static String hint(Activity screen) {
        // The wait is for tv_hint to exist, because the hint view only appears after the empty or
        // failed load.
        assertTrue(AppDriver.idleUntil(() -> screen.findViewById(R.id.tv_hint) != null, 5000));
        return text(screen.getWindow().getDecorView(), R.id.tv_hint);
    }

    static void pullToRefresh(Activity screen) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, so reflection reads it and
        // calls onRefresh directly. This stands in for a finished pull gesture, and it breaks if
        // the field name changes.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipeLayout))).onRefresh();
    }

    @Test
    public void emptyListsShowTheirTextsAndPullingRefreshesThem() throws Exception {
        String[] me = newUser(), idol = newUser();
        View my = myTab(AppDriver.loggedIn(me[2], "123456"));
        my.findViewById(R.id.tv_follow).performClick();
        Activity follows = AppDriver.next(1000);
        assertEquals("没有关注的小伙伴？快点增加您的关注，更多好玩有趣的小视频", hint(follows));
        // The empty follow list offers a suggestion button that leads to FollowActivity. The empty
        // fan list hides that button.
        Button suggest = follows.findViewById(R.id.button);
        assertEquals("您可能感兴趣的人", suggest.getText().toString());
        suggest.performClick();
        started(FollowActivity.class);
        // The follow is made on the server after the list has shown empty, so only the refresh can
        // bring the new row in.
        follow(me, idol);
        pullToRefresh(follows);
        assertEquals(nick(idol), text(firstRow(follows), R.id.title));

        my.findViewById(R.id.tv_followed).performClick();
        Activity fans = AppDriver.next(1000);
        assertEquals("您还没有粉丝哦，多与他人互动吧", hint(fans));
        assertEquals(View.GONE, fans.findViewById(R.id.button).getVisibility());
        my.findViewById(R.id.btn_msg).performClick();
        Activity hub = AppDriver.next(1000);
        hub.findViewById(R.id.my_msg_at).performClick();
        assertEquals("没有更多@我的消息了~", hint(AppDriver.next(1000)));
        hub.findViewById(R.id.my_msg_comment).performClick();
        assertEquals("没有更多评论消息了~", hint(AppDriver.next(1000)));
        hub.findViewById(R.id.my_msg_praise).performClick();
        assertEquals("没有更多收到的赞了~", hint(AppDriver.next(1000)));
    }

    /** Sets the active network (null: offline) and returns the one before. */
    static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous value is returned so that a caller can restore it, as the offline tests do.
        NetworkInfo before = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(info);
        return before;
    }

    @Test
    public void offlineOrWithoutPermissionTheEditorSaysWhyAndTheFollowListRetries() {
        String[] me = newUser(), idol = newUser();
        follow(me, idol);
        View my = myTab(AppDriver.loggedIn(me[2], "123456"));
        Activity edit = editor(my, nick(me));
        // No permissions are granted in this test, so tapping the avatar shows the refusal toast.
        edit.findViewById(R.id.img_header).performClick();
        AppDriver.idle();
        assertEquals("用户拒绝使用权限，无法上传头像", ShadowToast.getTextOfLatestToast());
        NetworkInfo online = network(null);
        edit.findViewById(R.id.title_right_rl).performClick();
        // With no network, saving is refused at once, before any request.
        assertEquals("网络好像开了小差！", ShadowToast.getTextOfLatestToast());
        my.findViewById(R.id.tv_follow).performClick();
        Activity follows = AppDriver.next(1000);
        // The follow list shows a network hint with a 重试 button in place of the empty-list text.
        assertEquals("网络异常，请检查网络后重试~", hint(follows));
        network(online);
        Button retry = follows.findViewById(R.id.button);
        assertEquals("重试", retry.getText().toString());
        // Once the network is back, the retry loads the list, which shows the followed user.
        retry.performClick();
        assertEquals(nick(idol), text(firstRow(follows), R.id.title));
    }
}
