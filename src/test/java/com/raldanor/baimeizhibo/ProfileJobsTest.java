/*
 * Drives the profile screen end to end in Robolectric, against the server that HomeSteps.post
 * talks to. Each test creates fresh users with newUser. Element 0 of each array goes to post as
 * the session, element 1 is matched against the shown name, element 2 logs in and is shown after
 * "id: ", and element 3 opens a profile. Setup goes through post before a screen opens. Screens
 * are then polled with AppDriver.idleUntil, because their data arrives after the requests return.
 * Videos a test publishes are deleted in a finally block, so they go even when an assertion fails.
 */
package com.raldanor.baimeizhibo;

import static com.raldanor.baimeizhibo.HomeSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;
import com.raldanor.baimeizhibo.bean.MessageEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileJobsTest extends AppTest {

    /**
     * Twenty-one works make the works list page: the first load shows 20, and scrolling to
     * position 19 must fetch the 21st. The author likes their own first work, so the header reads
     * one like and the likes tab holds exactly that video. Gender "2" must show the woman icon,
     * and an empty signature must fall back to the default text.
     */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void profileFromTheFeedShowsTheUserAndPagesTheWorks() throws Exception {
        String[] author = newUser(), viewer = newUser();
        post("videouser/setInfo", author[0], "gender", "2", "province", "四川省", "city", "成都市", "peosign", "");
        List<String> mine = new ArrayList<>();
        try {
            // The titles run from 作品1 to 作品21, and mine keeps the ids in publish order. So
            // mine.get(0) is the video liked below and the one the liked list later opens as 作品1.
            for (int i = 1; i <= 21; i++) mine.add(publish(author[0], "作品" + i, "1"));
            post("operation/doThumb", author[0], "videoid", mine.get(0));
            feedPage(AppDriver.loggedIn(viewer[2], "123456")).findViewById(R.id.img_video_icon).performClick();
            UserInfoActivity profile = (UserInfoActivity) AppDriver.next(2000);
            // The name is filled only after the profile request returns, so every header check
            // below waits on it first.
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

            // Each tab's fragment is looked up by its tab title. The works list shows 20 items
            // until the scroll to position 19 brings in the next page, taking the count to 21.
            RecyclerView works = profile.getSupportFragmentManager().findFragmentByTag("作品").getView().findViewById(R.id.list_view);
            AppDriver.idleUntil(() -> works.getAdapter().getItemCount() == 20, 3000);
            works.smoothScrollToPosition(19);
            AppDriver.idleUntil(() -> works.getAdapter().getItemCount() == 21, 3000);
            assertEquals(21, works.getAdapter().getItemCount());

            // Switching tabs moves the underline from works to likes. The liked list is then
            // checked by child count, since only one video is liked.
            profile.findViewById(R.id.my_likes).performClick();
            AppDriver.idle();
            RecyclerView liked = profile.getSupportFragmentManager().findFragmentByTag("喜欢").getView().findViewById(R.id.list_view);
            AppDriver.idleUntil(() -> liked.getChildCount() == 1, 3000);
            assertEquals(View.VISIBLE, profile.findViewById(R.id.line_likes).getVisibility());
            assertEquals(View.INVISIBLE, profile.findViewById(R.id.line_works).getVisibility());
            // Tapping the liked row opens the player, whose title must be the first work's.
            liked.getChildAt(0).findViewById(R.id.item).performClick();
            assertEquals("作品1", text(watchPage((WatchVideoListActivity) AppDriver.next(2000)), R.id.tv_video_title));
        } finally {
            // Runs even when an assertion fails, removing every work this test published, through
            // the author's session.
            delete(author[0], mine);
        }
    }

    /**
     * A user with a signature but no gender or city has the gender and city row hidden. Both tabs
     * show their empty texts instead of a list, and the likes tab also hides its swipe layout.
     */
    @Test
    public void profileWithoutWorksOrLikesSaysSo() throws Exception {
        String[] user = newUser();
        post("videouser/setInfo", user[0], "peosign", "慢慢来");
        UserInfoActivity profile = open(user[2], user[3]);
        AppDriver.idleUntil(() -> text(profile, R.id.tv_name).length() > 0, 3000);
        assertEquals("慢慢来", text(profile, R.id.tv_freestyle));
        assertEquals(View.GONE, profile.findViewById(R.id.ll_sex_city).getVisibility());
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

    /**
     * Follow goes through the server: each tap must flip the button's selected state and the
     * server's isattent value for the viewer, and must post one MessageEvent with code 10002.
     * Report is chosen as item 1 of the menu dialog. Share must hand over the URL, text and image
     * the server returns for the author's profile.
     */
    @Test
    public void profileFollowUnfollowReportAndShare() throws Exception {
        String[] author = newUser(), viewer = newUser();
        post("videouser/setHeadImgurl", author[0], "headimgurl", "files/avatar3.png");
        UserInfoActivity profile = open(viewer[2], author[3]);
        AppDriver.idleUntil(() -> text(profile, R.id.tv_name).length() > 0, 3000);
        // Registered just before the first follow tap and unregistered in finally, so only the two
        // taps' events are counted.
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            View follow = profile.findViewById(R.id.img_follow);
            follow.performClick();
            AppDriver.idleUntil(follow::isSelected, 3000);
            assertEquals("1", detail(author[3], viewer[0]).get("isattent").getAsString());
            follow.performClick();
            AppDriver.idleUntil(() -> !follow.isSelected(), 3000);
            assertEquals("0", detail(author[3], viewer[0]).get("isattent").getAsString());
            assertEquals(Arrays.asList(10002, 10002), events.seen);
        } finally {
            EventBus.getDefault().unregister(events);
        }

        profile.findViewById(R.id.user_info_right_rl).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppDriver.idleUntil(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()), 3000);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());

        // Cleared first, so the wait below ends only on the share this click makes.
        OnekeyShare.lastShared = null;
        profile.findViewById(R.id.btn_share).performClick();
        AppDriver.idleUntil(() -> OnekeyShare.lastShared != null, 3000);
        // The expected share values come from the server directly, asked with no session.
        JsonObject share = post("shareThings/shareUserCenter", null, "userid", author[3]).getAsJsonObject("data");
        assertEquals(share.get("URL").getAsString(), OnekeyShare.lastShared.get("url"));
        assertEquals(share.get("MSG").getAsString(), OnekeyShare.lastShared.get("text"));
        assertEquals(share.get("IMG").getAsString(), OnekeyShare.lastShared.get("imageUrl"));
    }

    /**
     * A user on their own profile is refused a follow twice: in the profile header, and on the
     * player reached from their only work. Neither follow control changes state.
     */
    @Test
    public void followingYourselfIsRefusedAndNothingFlips() throws Exception {
        String[] me = newUser();
        String video = publish(me[0], "自己", "1");
        try {
            UserInfoActivity profile = open(me[2], me[3]);
            AppDriver.idleUntil(() -> text(profile, R.id.tv_name).length() > 0, 3000);
            profile.findViewById(R.id.img_follow).performClick();
            AppDriver.idleUntil(() -> "不能关注自己".equals(ShadowToast.getTextOfLatestToast()), 3000);
            assertEquals("不能关注自己", ShadowToast.getTextOfLatestToast());
            assertFalse(profile.findViewById(R.id.img_follow).isSelected());

            RecyclerView grid = profile.getSupportFragmentManager().findFragmentByTag("作品").getView().findViewById(R.id.list_view);
            AppDriver.idleUntil(() -> grid.getChildCount() == 1, 3000);
            grid.getChildAt(0).findViewById(R.id.item).performClick();
            View page = watchPage((WatchVideoListActivity) AppDriver.next(2000));
            // The profile already showed the same toast, so the history is cleared first;
            // otherwise showedToast would pass without the player's own refusal.
            ShadowToast.reset();
            page.findViewById(R.id.iv_video_focus).performClick();
            AppDriver.idleUntil(() -> ShadowToast.showedToast("不能关注自己"), 3000);
            assertTrue(ShadowToast.showedToast("不能关注自己"));
            // The player's follow icon stays visible after the refused tap.
            assertEquals(View.VISIBLE, page.findViewById(R.id.iv_video_focus).getVisibility());
        } finally {
            delete(me[0], Collections.singletonList(video));
        }
    }

    /** A user's profile, opened as the avatars and nicknames open it, by a logged-in viewer. */
    private static UserInfoActivity open(String viewerPhone, String userId) {
        // Logs the viewer in first, so the profile opens under their session. The profile gets the
        // user id as its only extra.
        AppDriver.loggedIn(viewerPhone, "123456");
        return (UserInfoActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra(UserInfoActivity.USERID, userId));
    }

    public static class Events {
        final List<Integer> seen = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent e) {
            seen.add(e.code);
        }
    }
}
