package com.raldanor.baimeizhibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;
import com.raldanor.baimeizhibo.bean.MessageEvent;
import com.raldanor.baimeizhibo.fragment.find.view.FindChannelFragment;
import com.raldanor.baimeizhibo.fragment.home.view.HomeVideoFragment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.raldanor.baimeizhibo.activity.login.view.LoginActivity;
import com.raldanor.baimeizhibo.utils.UserSession;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTest {

    @Test
    public void homeFeedShowsEachVideoPlaysItAndPagesOn() throws Exception {
        String[] author = newUser();
        List<String> mine = new ArrayList<>();
        try {
            for (int i = 1; i <= 21; i++) mine.add(publish(author[0], "作品" + i, "1"));
            MainActivity main = AppDriver.loggedIn("13800138000", "123456");
            View page = feedPage(main);
            RecyclerView list = main.findViewById(R.id.list_view);
            assertEquals(20, list.getAdapter().getItemCount());
            assertEquals("@" + author[1], text(page, R.id.tv_user_name));
            assertTrue(text(page, R.id.tv_video_title).startsWith("作品"));
            assertEquals("旅行日记", text(page, R.id.tv_topic));
            assertEquals("0", text(page, R.id.tv_like_num));
            assertEquals("0", text(page, R.id.tv_comment_num));
            assertFalse(page.findViewById(R.id.img_heart).isSelected());
            assertEquals(View.VISIBLE, page.findViewById(R.id.iv_video_focus).getVisibility());
            later(200);
            assertTrue(((PLVideoTextureView) page.findViewById(R.id.video_view1)).isPlaying());
            assertEquals(View.GONE, page.findViewById(R.id.iv_prepare_to_play).getVisibility());

            int more = post("Home/mall", null, "page", "2").getAsJsonObject("data").getAsJsonArray("ShortVideo").size();
            list.smoothScrollToPosition(19);
            AppDriver.idleUntil(() -> list.getAdapter().getItemCount() > 20, 5000);
            assertEquals(20 + more, list.getAdapter().getItemCount());
            list.smoothScrollToPosition(20);
            AppDriver.idleUntil(() -> ((PLVideoTextureView) list.getChildAt(0).findViewById(R.id.video_view1)).isPlaying(), 5000);
            assertEquals(20, list.getChildAdapterPosition(list.getChildAt(0)));
            later(300);

            main.findViewById(R.id.tv_channel).performClick();
            later(300);
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.find_channel)) instanceof FindChannelFragment);
            assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.find_channel)).isVisible());
            assertFalse(((PLVideoTextureView) list.getChildAt(0).findViewById(R.id.video_view1)).isPlaying());
            main.findViewById(R.id.tv_hot).performClick();
            Object f = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.home_hot));
            java.lang.reflect.Field vf = f.getClass().getDeclaredField("videoView"); vf.setAccessible(true);
            View vv = (View) vf.get(f);
            System.out.println("PROBE same=" + (vv == list.getChildAt(0).findViewById(R.id.video_view1)) + " attached=" + vv.isAttachedToWindow() + " children=" + list.getChildCount() + " shown=" + vv.isShown());
            later(300);
            System.out.println("PROBE after playing=" + ((PLVideoTextureView) vv).isPlaying());
            assertTrue(((PLVideoTextureView) list.getChildAt(0).findViewById(R.id.video_view1)).isPlaying());
        } finally {
            for (String id : mine) post("videouser/deleteVideo", author[0], "videoid", id);
        }
    }

    @Test
    public void withoutNetworkTheFeedOffersARetry() throws Exception {
        UserSession.INSTANCE.putBoolean(UserSession.firstLaunchKey, true);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        AppDriver.launch();
        MainActivity main = (MainActivity) AppDriver.next(6000);
        assertEquals("网络异常，请检查网络后重试~", ((TextView) main.findViewById(R.id.tv_hint)).getText().toString());
        Button retry = main.findViewById(R.id.button);
        assertEquals("重试", retry.getText().toString());

        shadowOf(network).setActiveNetworkInfo(online);
        retry.performClick();
        feedPage(main);
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipe_view).getVisibility());
    }

    @Test
    public void likeAndUnlikeFromTheFeed() throws Exception {
        String[] author = newUser(), viewer = newUser();
        String video = publish(author[0], "点赞", "1");
        try {
            View page = feedPage(AppDriver.loggedIn(viewer[2], "123456"));
            View heart = page.findViewById(R.id.img_heart);
            heart.performClick();
            AppDriver.idleUntil(heart::isSelected, 3000);
            assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
            assertEquals("1", text(page, R.id.tv_like_num));
            assertTrue(info(video, viewer[0]).get("isThumbVideo").getAsBoolean());
            heart.performClick();
            AppDriver.idleUntil(() -> !heart.isSelected(), 3000);
            assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
            assertEquals("0", text(page, R.id.tv_like_num));
            assertFalse(info(video, viewer[0]).get("isThumbVideo").getAsBoolean());

            UserSession.INSTANCE.savePhone("");
            AppDriver.launch();
            View loggedOut = feedPage((MainActivity) AppDriver.next(6000));
            loggedOut.findViewById(R.id.img_heart).performClick();
            assertTrue(AppDriver.next(2000) instanceof LoginActivity);
            assertEquals("0", text(loggedOut, R.id.tv_like_num));
        } finally {
            post("videouser/deleteVideo", author[0], "videoid", video);
        }
    }

    @Test
    public void commentsInTheFeedListPostReplyAndLike() throws Exception {
        String[] author = newUser(), viewer = newUser();
        String video = publish(author[0], "评论", "1");
        String first = post("operation/doComment", author[0], "videoid", video, "context", "第一条").getAsJsonObject("data").get("id").getAsString();
        try {
            View page = feedPage(AppDriver.loggedIn(viewer[2], "123456"));
            assertEquals("1", text(page, R.id.tv_comment_num));
            page.findViewById(R.id.iv_comment).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            RecyclerView comments = popup.findViewById(R.id.rlv_video_popupwindow);
            EditText input = popup.findViewById(R.id.message_TextView);
            AppDriver.idleUntil(() -> comments.getChildCount() == 1, 3000);
            assertEquals(author[1], text(comments.getChildAt(0), R.id.tv_item_comment_nick));
            assertEquals("第一条", text(comments.getChildAt(0), R.id.tv_item_comment_content));

            input.setText("你好\uD83D\uDE00");
            popup.findViewById(R.id.message_send_button).performClick();
            AppDriver.idleUntil(() -> comments.getChildCount() == 2, 3000);
            assertEquals("2", text(page, R.id.tv_comment_num));
            assertEquals("你好\uD83D\uDE00", text(comments.getChildAt(0), R.id.tv_item_comment_content));
            assertEquals("", input.getText().toString());

            comments.getChildAt(1).findViewById(R.id.ll_content).performClick();
            assertEquals("回复 " + author[1], input.getHint().toString());
            input.setText("同意");
            popup.findViewById(R.id.message_send_button).performClick();
            AppDriver.idleUntil(() -> comments.getChildCount() == 3, 3000);
            View reply = comments.getChildAt(0);
            assertEquals("同意", text(reply, R.id.tv_item_comment_content));
            assertEquals(View.VISIBLE, reply.findViewById(R.id.rl_more_container).getVisibility());
            assertEquals(author[1], text(reply, R.id.tv_item_at_name));
            assertEquals("第一条", text(reply, R.id.tv_item_at_content));
            assertEquals(first, commentList(video).get(0).getAsJsonObject().get("superid").getAsString());

            View like = comments.getChildAt(2).findViewById(R.id.iv_zan);
            like.performClick();
            AppDriver.idleUntil(like::isSelected, 3000);
            assertEquals("1", text(comments.getChildAt(2), R.id.tv_thumb_num));
            assertEquals(1, commentList(video).get(2).getAsJsonObject().get("thumb").getAsInt());
            like.performClick();
            AppDriver.idleUntil(() -> !like.isSelected(), 3000);
            assertEquals("取消点赞成功", ShadowToast.getTextOfLatestToast());
            assertEquals(0, commentList(video).get(2).getAsJsonObject().get("thumb").getAsInt());
        } finally {
            post("videouser/deleteVideo", author[0], "videoid", video);
        }
    }

    @Test
    public void homeListWithBannerFillsAndFollows() throws Exception {
        String[] author = newUser(), viewer = newUser();
        String video = publish(author[0], "列表", "1");
        try {
            MainActivity main = AppDriver.loggedIn(viewer[2], "123456");
            HomeVideoFragment home = new HomeVideoFragment();
            main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_kotlin, home).commitNow();
            RecyclerView list = home.getView().findViewById(R.id.list_view);
            AppDriver.idleUntil(() -> list.getChildCount() > 1, 5000);
            View row = list.getChildAt(1);
            assertEquals(author[1], text(row, R.id.tv_name));
            assertEquals("列表", text(row, R.id.tv_title));
            assertEquals("+关注", text(row, R.id.btn_follow));
            ViewGroup banner = home.getView().findViewById(R.id.header_banner);
            RecyclerView pages = (RecyclerView) banner.getChildAt(0);
            ImageView image = pages.getChildAt(0).findViewById(R.id.image);
            AppDriver.idleUntil(() -> image.getDrawable() != null, 3000);
            android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap();
            System.out.println("BANNER " + b.getWidth() + "x" + b.getHeight() + " " + shadowOf(b).getDescription() + " res " + shadowOf(b).getCreatedFromResId() + " want " + Integer.toHexString("banner1.png".hashCode() & 0xffffff));

            row.findViewById(R.id.btn_follow).performClick();
            AppDriver.idleUntil(() -> "已关注".equals(text(list.getChildAt(1), R.id.btn_follow)), 5000);
            assertEquals("1", post("operation/getUserDetail", viewer[0], "touserid", author[3]).getAsJsonObject("data").get("isattent").getAsString());
        } finally {
            post("videouser/deleteVideo", author[0], "videoid", video);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void profileFromTheFeedShowsTheUserAndPagesTheWorks() throws Exception {
        String[] author = newUser(), viewer = newUser();
        post("videouser/setInfo", author[0], "gender", "2", "province", "四川省", "city", "成都市", "peosign", "");
        List<String> mine = new ArrayList<>();
        try {
            for (int i = 1; i <= 21; i++) mine.add(publish(author[0], "作品" + i, "1"));
            post("operation/doThumb", author[0], "videoid", mine.get(0));
            View page = feedPage(AppDriver.loggedIn(viewer[2], "123456"));
            page.findViewById(R.id.img_video_icon).performClick();
            UserInfoActivity profile = (UserInfoActivity) AppDriver.next(2000);
            AppDriver.idleUntil(() -> text(profile, R.id.tv_name).length() > 0, 3000);
            assertEquals(author[1], text(profile, R.id.tv_name));
            assertEquals("成都市", text(profile, R.id.tv_city));
            assertEquals(R.mipmap.my_woman, shadowOf(((ImageView) profile.findViewById(R.id.img_sex)).getDrawable()).getCreatedFromResId());
            assertEquals("id: " + author[2], text(profile, R.id.tv_id));
            assertEquals("懒得写个性签名~", text(profile, R.id.tv_freestyle));
            assertEquals("1 获赞", text(profile, R.id.tv_zan));
            assertEquals("0 关注", text(profile, R.id.tv_follow));
            assertEquals("0 粉丝", text(profile, R.id.tv_followed));
            assertEquals("作品 (21)", text(profile, R.id.my_works));
            assertEquals("喜欢 (1)", text(profile, R.id.my_likes));

            RecyclerView works = profile.getSupportFragmentManager().findFragmentByTag("作品").getView().findViewById(R.id.list_view);
            AppDriver.idleUntil(() -> works.getAdapter().getItemCount() == 20, 3000);
            works.smoothScrollToPosition(19);
            AppDriver.idleUntil(() -> works.getAdapter().getItemCount() == 21, 3000);
            assertEquals(21, works.getAdapter().getItemCount());

            profile.findViewById(R.id.my_likes).performClick();
            AppDriver.idle();
            View likes = profile.getSupportFragmentManager().findFragmentByTag("喜欢").getView();
            RecyclerView liked = likes.findViewById(R.id.list_view);
            AppDriver.idleUntil(() -> liked.getChildCount() == 1, 3000);
            assertEquals(View.VISIBLE, profile.findViewById(R.id.line_likes).getVisibility());
            assertEquals(View.INVISIBLE, profile.findViewById(R.id.line_works).getVisibility());
            liked.getChildAt(0).findViewById(R.id.item).performClick();
            WatchVideoListActivity watch = (WatchVideoListActivity) AppDriver.next(2000);
            View shown = watchPage(watch);
            assertEquals("作品1", text(shown, R.id.tv_video_title));
        } finally {
            for (String id : mine) post("videouser/deleteVideo", author[0], "videoid", id);
        }
    }

    @Test
    public void profileWithoutWorksOrLikesSaysSo() throws Exception {
        String[] user = newUser();
        AppDriver.loggedIn(user[2], "123456");
        UserInfoActivity profile = (UserInfoActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra(UserInfoActivity.USERID, user[3]));
        View works = profile.getSupportFragmentManager().findFragmentByTag("作品").getView();
        AppDriver.idleUntil(() -> works.findViewById(R.id.tv_content).getVisibility() == View.VISIBLE, 3000);
        assertEquals("还没有上传过作品~", text(works, R.id.tv_content));
        profile.findViewById(R.id.my_likes).performClick();
        AppDriver.idle();
        View likes = profile.getSupportFragmentManager().findFragmentByTag("喜欢").getView();
        AppDriver.idleUntil(() -> likes.findViewById(R.id.tv_content).getVisibility() == View.VISIBLE, 3000);
        assertEquals("还没有喜欢的作品~", text(likes, R.id.tv_content));
        assertEquals(View.GONE, likes.findViewById(R.id.swipeLayout).getVisibility());
    }

    @Test
    public void profileFollowUnfollowReportAndShare() throws Exception {
        String[] author = newUser(), viewer = newUser();
        post("videouser/setHeadImgurl", author[0], "headimgurl", "files/avatar3.png");
        AppDriver.loggedIn(viewer[2], "123456");
        UserInfoActivity profile = (UserInfoActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra(UserInfoActivity.USERID, author[3]));
        AppDriver.idleUntil(() -> text(profile, R.id.tv_name).length() > 0, 3000);
        Events listener = new Events();
        EventBus.getDefault().register(listener);
        try {
            View follow = profile.findViewById(R.id.img_follow);
            follow.performClick();
            AppDriver.idleUntil(follow::isSelected, 3000);
            assertEquals("1", detail(author[3], viewer[0]).get("isattent").getAsString());
            follow.performClick();
            AppDriver.idleUntil(() -> !follow.isSelected(), 3000);
            assertEquals("0", detail(author[3], viewer[0]).get("isattent").getAsString());
            assertEquals(Arrays.asList(10002, 10002), listener.seen);
        } finally {
            EventBus.getDefault().unregister(listener);
        }

        profile.findViewById(R.id.user_info_right_rl).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        OnekeyShare.lastShared = null;
        profile.findViewById(R.id.btn_share).performClick();
        AppDriver.idleUntil(() -> OnekeyShare.lastShared != null, 3000);
        JsonObject share = post("shareThings/shareUserCenter", null, "userid", author[3]).getAsJsonObject("data");
        assertEquals(share.get("URL").getAsString(), OnekeyShare.lastShared.get("url"));
        assertEquals(share.get("MSG").getAsString(), OnekeyShare.lastShared.get("text"));
        assertEquals(share.get("IMG").getAsString(), OnekeyShare.lastShared.get("imageUrl"));
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void watchListOpensAtTheCellSwipesFollowsAndReportsBack() throws Exception {
        String[] author = newUser(), viewer = newUser();
        List<String> mine = new ArrayList<>();
        try {
            for (int i = 1; i <= 3; i++) mine.add(publish(author[0], "作品" + i, "1"));
            JsonArray works = post("operation/getUserMoreWorks", null, "type", "1", "touserid", author[3], "page", "1")
                    .getAsJsonObject("data").getAsJsonArray("production");
            AppDriver.loggedIn(viewer[2], "123456");
            UserInfoActivity profile = (UserInfoActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                    .putExtra(UserInfoActivity.USERID, author[3]));
            RecyclerView grid = profile.getSupportFragmentManager().findFragmentByTag("作品").getView().findViewById(R.id.list_view);
            AppDriver.idleUntil(() -> grid.getChildCount() == 3, 3000);
            grid.getChildAt(1).findViewById(R.id.item).performClick();
            WatchVideoListActivity watch = (WatchVideoListActivity) AppDriver.next(2000);
            View page = watchPage(watch);
            assertEquals(title(works, 1), text(page, R.id.tv_video_title));
            assertEquals("@" + author[1], text(page, R.id.tv_user_name));
            later(200);
            assertTrue(((PLVideoTextureView) page.findViewById(R.id.video_view1)).isPlaying());
            assertEquals(View.GONE, page.findViewById(R.id.iv_prepare_to_play).getVisibility());

            RecyclerView pager = watch.findViewById(R.id.recycleView);
            pager.smoothScrollToPosition(2);
            AppDriver.idleUntil(() -> title(works, 2).equals(text(pager.getChildAt(0), R.id.tv_video_title)), 5000);
            View next = pager.getChildAt(0);
            assertEquals(title(works, 2), text(next, R.id.tv_video_title));
            next.findViewById(R.id.iv_video_focus).performClick();
            AppDriver.idleUntil(() -> next.findViewById(R.id.iv_video_focus).getVisibility() == View.GONE, 3000);
            assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
            assertEquals("1", detail(author[3], viewer[0]).get("isattent").getAsString());
            next.findViewById(R.id.img_heart).performClick();
            AppDriver.idleUntil(next.findViewById(R.id.img_heart)::isSelected, 3000);
            assertEquals("1", text(next, R.id.tv_like_num));

            watch.onBackPressed();
            assertTrue(watch.isFinishing());
            assertEquals(1, shadowOf(watch).getResultCode());
            Intent result = shadowOf(watch).getResultIntent();
            assertEquals(2, result.getIntExtra("position", -1));
            assertEquals(1, result.getIntExtra("isAttention", 0));
            assertEquals(1, result.getIntExtra("isThumb", -1));
        } finally {
            for (String id : mine) post("videouser/deleteVideo", author[0], "videoid", id);
        }
    }

    /** Lets the main looper's clock run on, for what the app posts with a delay. */
    private static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String title(JsonArray videos, int i) {
        return videos.get(i).getAsJsonObject().get("title").getAsString();
    }

    public static class Events {
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            seen.add(e.msg1);
        }
    }

    /** The shown page of a watch list once its video's details have loaded. */
    private static View watchPage(WatchVideoListActivity watch) {
        RecyclerView list = watch.findViewById(R.id.recycleView);
        AppDriver.idleUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_topic).length() > 0, 5000);
        return list.getChildAt(0);
    }

    private static JsonObject detail(String user, String token) throws Exception {
        return post("operation/getUserDetail", token, "touserid", user).getAsJsonObject("data");
    }

    /** The first page of the home feed once its video's details have loaded. */
    private static View feedPage(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.list_view);
        AppDriver.idleUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_topic).length() > 0, 5000);
        return list.getChildAt(0);
    }

    private static JsonArray commentList(String video) throws Exception {
        return post("Home/getCommentList", null, "videoid", video).getAsJsonObject("data").getAsJsonArray("commentList");
    }

    private static JsonObject info(String video, String token) throws Exception {
        return post("Home/videoinfo", token, "id", video).getAsJsonObject("data");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Registers a fresh phone on the server: {token, nickname, phone, id}. */
    static String[] newUser() throws Exception {
        String phone = "166" + String.format("%08d", System.nanoTime() % 100_000_000L);
        HttpURLConnection sms = connect("Start/sendmsg", null, null, "phone", phone);
        String session = sms.getHeaderField("Set-Cookie").split(";")[0];
        read(sms);
        String code = post("admin/code", null, "phone", phone).getAsJsonObject("data").get("code").getAsString();
        read(connect("Start/verifycode", null, session, "verifycode", code, "phone", phone));
        post("Start/regAction", null, "phone", phone, "password", "123456", "repassword", "123456");
        JsonObject user = post("Start/login", null, "phone", phone, "password", "123456").getAsJsonObject("data");
        return new String[]{user.get("token").getAsString(), user.get("nickname").getAsString(), phone, user.get("userid").getAsString()};
    }

    static String publish(String token, String title, String topicId) throws Exception {
        JsonObject v = post("operation/sendVideo", token, "videourl", "files/video1.mp4", "coverurl", "files/cover1.png", "title", title,
                "topicid", topicId).getAsJsonObject("data");
        return v.get("id").getAsString();
    }

    static JsonObject post(String path, String token, String... kv) throws Exception {
        return read(connect(path, token, null, kv));
    }

    private static HttpURLConnection connect(String path, String token, String cookie, String... kv) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) c.setRequestProperty("token", token);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static JsonObject read(HttpURLConnection c) throws Exception {
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
