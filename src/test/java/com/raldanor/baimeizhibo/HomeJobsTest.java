/*
 * Runs the app under Robolectric against a live backend to check the home feed: paging and
 * playback, the offline retry, liking, following, sharing and the logged-in list with its banner.
 * Each test makes its own users and videos through the HomeSteps helpers, then drives the UI
 * through AppDriver. It checks the screen and then asks the server whether the change was stored.
 * User arrays are read by position: 0 is passed to publish, post and delete, 1 is the shown name,
 * 2 is the login for loggedIn, and 3 is the id sent as focusid or userid. Every published video is
 * deleted in a finally block, so a failed assertion leaves no data behind.
 */
package com.raldanor.baimeizhibo;

import static com.raldanor.baimeizhibo.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity;
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.fragment.find.view.FindChannelFragment;
import com.raldanor.baimeizhibo.utils.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTest {

    @Test
    public void homeFeedShowsEachVideoPlaysItAndPagesOn() throws Exception {
        // mine collects every published id so the finally block can remove all 21 videos even if a
        // later step fails.
        String[] author = newUser();
        List<String> mine = new ArrayList<>();
        try {
            // This video is published first and the others after a 5 ms pause, so it is the
            // oldest. The test relies on the first page holding exactly the 20 newest, which
            // pushes this one onto page two.
            mine.add(publish(author[0], "第二页", "2"));
            Thread.sleep(5);
            for (int i = 1; i <= 20; i++) mine.add(publish(author[0], "作品" + i, "1"));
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
            // Playback starts only after a delay, so both the playing check and the hidden prepare
            // icon come after waiting.
            later(200);
            assertTrue(((PLVideoTextureView) page.findViewById(R.id.video_view1)).isPlaying());
            assertEquals(View.GONE, page.findViewById(R.id.iv_prepare_to_play).getVisibility());

            // The expected total is not fixed, because other users' videos may also be on page
            // two. The server is asked directly, and the count it returns is added to the first
            // page's 20.
            int more = post("Home/mall", null, "page", "2").getAsJsonObject("data").getAsJsonArray("ShortVideo").size();
            // Scrolling to the last of the 20 rows triggers the next-page load. idleUntil then
            // waits up to 5000 ms for the adapter to grow.
            list.smoothScrollToPosition(19);
            AppDriver.idleUntil(() -> list.getAdapter().getItemCount() > 20, 5000);
            assertEquals(20 + more, list.getAdapter().getItemCount());
            // One list height is one full page, so after this scroll child 0 should be the first
            // page-two item.
            list.smoothScrollBy(0, list.getHeight());
            AppDriver.idleUntil(() -> "家常美食".equals(text(list.getChildAt(0), R.id.tv_topic)), 5000);
            assertEquals("第二页", text(list.getChildAt(0), R.id.tv_video_title));
            later(300);
            PLVideoTextureView player = list.getChildAt(0).findViewById(R.id.video_view1);
            assertTrue(player.isPlaying());

            // Opening the channel tab must show FindChannelFragment and pause the feed video.
            // Returning to the hot tab must resume it.
            main.findViewById(R.id.tv_channel).performClick();
            later(300);
            Fragment channel = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.find_channel));
            assertTrue(channel instanceof FindChannelFragment && channel.isVisible());
            assertFalse(player.isPlaying());
            main.findViewById(R.id.tv_hot).performClick();
            later(300);
            assertTrue(player.isPlaying());
        } finally {
            delete(author[0], mine);
        }
    }

    @Test
    public void withoutNetworkTheFeedOffersARetry() {
        // The flag is set before launch, as in the other logged-out test, and launch is then
        // expected to reach MainActivity within 6000 ms.
        UserSession.INSTANCE.putBoolean(UserSession.firstLaunchKey, true);
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see no connection while the feed loads.
        shadowOf(network).setActiveNetworkInfo(null);
        AppDriver.launch();
        MainActivity main = (MainActivity) AppDriver.next(6000);
        assertEquals("网络异常，请检查网络后重试~", text(main, R.id.tv_hint));
        Button retry = main.findViewById(R.id.button);
        assertEquals("重试", retry.getText().toString());

        shadowOf(network).setActiveNetworkInfo(online);
        retry.performClick();
        feedPage(main);
        // After a successful retry, the hint and the button's container are hidden and the swipe
        // view carrying the feed is shown.
        assertEquals(View.GONE, ((View) retry.getParent()).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.swipe_view).getVisibility());
    }

    @Test
    public void likeAndUnlikeFromTheFeed() throws Exception {
        String[] author = newUser(), viewer = newUser();
        String video = publish(author[0], "点赞", "1");
        // The viewer likes and follows through the API before logging in. The page should
        // therefore open with the heart selected, a count of 1 and the follow plus hidden.
        post("operation/doThumb", viewer[0], "videoid", video);
        post("operation/doAttention", viewer[0], "focusid", author[3], "type", "1");
        try {
            View page = feedPage(AppDriver.loggedIn(viewer[2], "123456"));
            View heart = page.findViewById(R.id.img_heart);
            assertTrue(heart.isSelected());
            assertEquals("1", text(page, R.id.tv_like_num));
            assertEquals(View.GONE, page.findViewById(R.id.iv_video_focus).getVisibility());

            heart.performClick();
            AppDriver.idleUntil(() -> !heart.isSelected(), 3000);
            assertEquals("取消点赞", ShadowToast.getTextOfLatestToast());
            assertEquals("0", text(page, R.id.tv_like_num));
            // The server's isThumbVideo flag for this viewer must match the UI after each toggle,
            // so the heart reflects stored state and not just a local change.
            assertFalse(info(video, viewer[0]).get("isThumbVideo").getAsBoolean());
            heart.performClick();
            AppDriver.idleUntil(heart::isSelected, 3000);
            assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
            assertEquals("1", text(page, R.id.tv_like_num));
            assertTrue(info(video, viewer[0]).get("isThumbVideo").getAsBoolean());
        } finally {
            delete(author[0], Collections.singletonList(video));
        }
    }

    @Test
    public void loggedOutLikeCommentAndFollowAskForLogin() throws Exception {
        UserSession.INSTANCE.putBoolean(UserSession.firstLaunchKey, true);
        AppDriver.launch();
        MainActivity main = (MainActivity) AppDriver.next(6000);
        View page = feedPage(main);
        String likes = text(page, R.id.tv_like_num);
        page.findViewById(R.id.img_heart).performClick();
        // A tap while logged out must open LoginActivity and leave the shown like count unchanged.
        assertTrue(AppDriver.next(2000) instanceof LoginActivity);
        assertEquals(likes, text(page, R.id.tv_like_num));

        // Comments go through a popup. Sending text there while logged out must also lead to
        // login.
        page.findViewById(R.id.iv_comment).performClick();
        View popup = popup();
        ((EditText) popup.findViewById(R.id.message_TextView)).setText("你好");
        popup.findViewById(R.id.message_send_button).performClick();
        assertTrue(AppDriver.next(2000) instanceof LoginActivity);
    }

    @Test
    public void thePlusOnTheFeedFollowsTheAuthor() throws Exception {
        String[] author = newUser(), viewer = newUser();
        String video = publish(author[0], "关注", "1");
        try {
            View plus = feedPage(AppDriver.loggedIn(viewer[2], "123456")).findViewById(R.id.iv_video_focus);
            assertEquals(View.VISIBLE, plus.getVisibility());
            plus.performClick();
            AppDriver.idleUntil(() -> plus.getVisibility() == View.GONE, 3000);
            assertEquals(View.GONE, plus.getVisibility());
            assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
            // isattent from the author's detail, as seen by the viewer, is "1" only once the
            // follow is stored.
            assertEquals("1", detail(author[3], viewer[0]).get("isattent").getAsString());
        } finally {
            delete(author[0], Collections.singletonList(video));
        }
    }

    @Test
    public void shareAVideoFromTheFeedAndFromTheWatchList() throws Exception {
        String[] author = newUser(), viewer = newUser();
        String video = publish(author[0], "分享", "1");
        // The follow is needed so the author's video appears in the follow list used for the
        // second share.
        post("operation/doAttention", viewer[0], "focusid", author[3], "type", "1");
        try {
            MainActivity main = AppDriver.loggedIn(viewer[2], "123456");
            // lastShared is cleared before each share, so the wait ends only on a new share and
            // not on a leftover one.
            OnekeyShare.lastShared = null;
            feedPage(main).findViewById(R.id.img_share).performClick();
            AppDriver.idleUntil(() -> OnekeyShare.lastShared != null, 3000);
            // The expected share text and link are fetched directly from the server and compared
            // with what the app handed to OnekeyShare.
            JsonObject share = post("shareThings/shareVideo", null, "userid", author[3], "videoid", video).getAsJsonObject("data");
            String cover = info(video, null).getAsJsonObject("video").get("coverurl").getAsString();
            assertEquals("分享", share.get("MSG").getAsString());
            assertShared(share, cover, "晨光影像");

            OnekeyShare.lastShared = null;
            followRow(main).findViewById(R.id.ll_share).performClick();
            // Sharing from the follow row opens WatchVideoListActivity, and the share is sent from
            // its page. The site value differs from the feed's share.
            watchPage((WatchVideoListActivity) AppDriver.next(2000));
            AppDriver.idleUntil(() -> OnekeyShare.lastShared != null, 3000);
            assertShared(share, cover, "示例站点");
        } finally {
            delete(author[0], Collections.singletonList(video));
        }
    }

    @Test
    public void homeListWithBannerFillsAndFollows() throws Exception {
        String[] author = newUser(), viewer = newUser();
        String video = publish(author[0], "列表", "1");
        try {
            RecyclerView list = homeList(AppDriver.loggedIn(viewer[2], "123456"));
            // Child 0 of the list is the header holding the banner, so the first video row is
            // child 1.
            View row = list.getChildAt(1);
            assertEquals(author[1], text(row, R.id.tv_name));
            assertEquals("列表", text(row, R.id.tv_title));
            assertEquals("+关注", text(row, R.id.btn_follow));
            // The banner is the first child of header_banner and is itself a RecyclerView of
            // pictures.
            RecyclerView banner = (RecyclerView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.header_banner)).getChildAt(0);
            ImageView picture = banner.getChildAt(0).findViewById(R.id.image);
            AppDriver.idleUntil(() -> picture.getDrawable() != null, 3000);
            // the banner's picture came from its address, not the error icon
            assertNotEquals(R.mipmap.ic_launcher, shadowOf(((BitmapDrawable) picture.getDrawable()).getBitmap()).getCreatedFromResId());

            row.findViewById(R.id.btn_follow).performClick();
            // The row is read again through getChildAt(1) on each poll, because the list may
            // rebind it after the follow.
            AppDriver.idleUntil(() -> "已关注".equals(text(list.getChildAt(1), R.id.btn_follow)), 5000);
            assertEquals("已关注", text(list.getChildAt(1), R.id.btn_follow));
            assertEquals("1", detail(author[3], viewer[0]).get("isattent").getAsString());
        } finally {
            delete(author[0], Collections.singletonList(video));
        }
    }

    /**
     * Compares the last OnekeyShare call with the server's share data. MSG must fill both title
     * and text, URL must fill url, titleUrl and siteUrl, and the image and site must match what
     * each caller expects.
     */
    private static void assertShared(JsonObject share, String image, String site) {
        assertEquals(share.get("MSG").getAsString(), OnekeyShare.lastShared.get("title"));
        assertEquals(share.get("MSG").getAsString(), OnekeyShare.lastShared.get("text"));
        assertEquals(share.get("URL").getAsString(), OnekeyShare.lastShared.get("url"));
        assertEquals(share.get("URL").getAsString(), OnekeyShare.lastShared.get("titleUrl"));
        assertEquals(share.get("URL").getAsString(), OnekeyShare.lastShared.get("siteUrl"));
        assertEquals(image, OnekeyShare.lastShared.get("imageUrl"));
        assertEquals(site, OnekeyShare.lastShared.get("site"));
    }
}
