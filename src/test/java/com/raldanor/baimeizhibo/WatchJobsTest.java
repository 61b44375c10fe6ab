/*
 * Drives the video watch list end to end against the backend. Each test creates users and videos
 * through the HomeSteps helpers and logs the viewer in with AppDriver. It then opens
 * WatchVideoListActivity from the author's profile grid or from the row followRow finds, and
 * checks the page both on screen and through backend queries. The tests share no state, and each
 * deletes the videos it published in a finally block, so a failed assert still cleans up. Waits
 * poll a condition through AppDriver.idleUntil with a timeout.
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

import com.google.gson.JsonArray;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class WatchJobsTest extends AppTest {

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void watchListOpensAtTheCellSwipesFollowsAndReportsBack() throws Exception {
        // As used here, index 3 is the id passed as touserid, USERID and focusid, index 2 logs in
        // with "123456", and index 1 is the name the page shows after "@".
        String[] author = newUser(), viewer = newUser();
        List<String> mine = new ArrayList<>();
        try {
            for (int i = 1; i <= 3; i++) mine.add(publish(author[0], "作品" + i, "1"));
            // The expected titles come from the backend's own list, so they follow its order
            // rather than publish order; title(works, 1) is the video of the grid's second cell.
            JsonArray works = post("operation/getUserMoreWorks", null, "type", "1", "touserid", author[3], "page", "1")
                    .getAsJsonObject("data").getAsJsonArray("production");
            AppDriver.loggedIn(viewer[2], "123456");
            UserInfoActivity profile = (UserInfoActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                    .putExtra(UserInfoActivity.USERID, author[3]));
            RecyclerView grid = profile.getSupportFragmentManager().findFragmentByTag("作品").getView().findViewById(R.id.list_view);
            // Clicking before all three cells are bound could hit a missing child at index 1.
            AppDriver.idleUntil(() -> grid.getChildCount() == 3, 3000);
            // Opening from cell 1 must start the pager at position 1, which the title check right
            // after the next activity starts confirms.
            grid.getChildAt(1).findViewById(R.id.item).performClick();
            WatchVideoListActivity watch = (WatchVideoListActivity) AppDriver.next(2000);
            View page = watchPage(watch);
            assertEquals(title(works, 1), text(page, R.id.tv_video_title));
            assertEquals("@" + author[1], text(page, R.id.tv_user_name));
            later(200);
            assertTrue(((PLVideoTextureView) page.findViewById(R.id.video_view1)).isPlaying());
            assertEquals(View.GONE, page.findViewById(R.id.iv_prepare_to_play).getVisibility());

            RecyclerView pager = watch.findViewById(R.id.recycleView);
            // One page height moves the pager from position 1 to 2, and the wait reads whichever
            // page is then the first attached child.
            pager.smoothScrollBy(0, pager.getHeight());
            AppDriver.idleUntil(() -> title(works, 2).equals(text(pager.getChildAt(0), R.id.tv_video_title)), 5000);
            View next = watchPage(watch);
            next.findViewById(R.id.iv_video_focus).performClick();
            AppDriver.idleUntil(() -> next.findViewById(R.id.iv_video_focus).getVisibility() == View.GONE, 3000);
            assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
            // Confirms the follow on the backend, not only in the hidden button and the toast.
            assertEquals("1", detail(author[3], viewer[0]).get("isattent").getAsString());
            next.findViewById(R.id.img_heart).performClick();
            AppDriver.idleUntil(next.findViewById(R.id.img_heart)::isSelected, 3000);
            assertEquals("1", text(next, R.id.tv_like_num));

            // Full screen hides the info overlay, so the first back only restores it and the
            // second finishes the activity.
            watch.findViewById(R.id.full_screen_image).performClick();
            assertEquals(View.GONE, next.findViewById(R.id.rl_info_layout).getVisibility());
            watch.onBackPressed();
            assertFalse(watch.isFinishing());
            assertEquals(View.VISIBLE, next.findViewById(R.id.rl_info_layout).getVisibility());
            watch.onBackPressed();
            assertTrue(watch.isFinishing());
            // Trace: the list opened at 1 and was swiped once, so position is 2; the follow and
            // the like on that page give isAttention 1 and isThumb 1.
            assertEquals(1, shadowOf(watch).getResultCode());
            Intent result = shadowOf(watch).getResultIntent();
            assertEquals(2, result.getIntExtra("position", -1));
            assertEquals(1, result.getIntExtra("isAttention", 0));
            assertEquals(1, result.getIntExtra("isThumb", -1));
        } finally {
            delete(author[0], mine);
        }
    }

    @Test
    public void watchListLeftBeforeItsFirstPageShowsClosesCleanly() throws Exception {
        String[] author = newUser(), viewer = newUser();
        String video = publish(author[0], "离开", "1");
        // The viewer follows the author before logging in, the same setup the next test relies on
        // for followRow.
        post("operation/doAttention", viewer[0], "focusid", author[3], "type", "1");
        try {
            followRow(AppDriver.loggedIn(viewer[2], "123456")).findViewById(R.id.ll_Comment).performClick();
            // left before its window was first laid out, which binds the first page
            Robolectric.buildActivity(WatchVideoListActivity.class, DiscoverJobsTest.started(WatchVideoListActivity.class)).create().start()
                    .resume().pause().stop().destroy();
        } finally {
            delete(author[0], Arrays.asList(video));
        }
    }

    @Test
    public void watchListRunsTheChosenActionOnceAfterLoading() throws Exception {
        String[] author = newUser(), viewer = newUser();
        String older = publish(author[0], "下一个", "1");
        // Keeps the two publish times apart so "动作" is the newer video; the list opens on it, and
        // one swipe reaches "下一个", as the waits below expect.
        Thread.sleep(5);
        String video = publish(author[0], "动作", "1");
        post("operation/doAttention", viewer[0], "focusid", author[3], "type", "1");
        try {
            MainActivity main = AppDriver.loggedIn(viewer[2], "123456");
            // The like button on the row opens the watch list with the like as the action to run
            // once loaded.
            followRow(main).findViewById(R.id.ll_like).performClick();
            WatchVideoListActivity watch = (WatchVideoListActivity) AppDriver.next(2000);
            View page = watchPage(watch);
            AppDriver.idleUntil(page.findViewById(R.id.img_heart)::isSelected, 3000);
            assertEquals("1", text(page, R.id.tv_like_num));
            RecyclerView pager = watch.findViewById(R.id.recycleView);
            pager.smoothScrollBy(0, pager.getHeight());
            AppDriver.idleUntil(() -> "下一个".equals(text(pager.getChildAt(0), R.id.tv_video_title)), 5000);
            // The action must not carry over to the next video.
            assertFalse(watchPage(watch).findViewById(R.id.img_heart).isSelected());
            pager.smoothScrollBy(0, -pager.getHeight());
            AppDriver.idleUntil(() -> "动作".equals(text(pager.getChildAt(0), R.id.tv_video_title)), 5000);
            // After swiping back, the page is bound again; the heart must still be selected and
            // the backend must show the like on "动作" only, not on the older video.
            later(300);
            assertTrue(watchPage(watch).findViewById(R.id.img_heart).isSelected());
            assertTrue(info(video, viewer[0]).get("isThumbVideo").getAsBoolean());
            assertFalse(info(older, viewer[0]).get("isThumbVideo").getAsBoolean());

            // The comment button opens the list with the comment popup as the action, and it shows
            // a count of 0 for the fresh video.
            followRow(main).findViewById(R.id.ll_Comment).performClick();
            watchPage((WatchVideoListActivity) AppDriver.next(2000));
            View popup = popup();
            assertTrue(popup.isShown());
            assertEquals("评论(0)", text(popup, R.id.tv_video_popupwindow_comment));
        } finally {
            delete(author[0], Arrays.asList(video, older));
        }
    }

    /**
     * Reads the title of the i-th entry, so i = 1 is the second video in the backend's list.
     */
    private static String title(JsonArray videos, int i) {
        return videos.get(i).getAsJsonObject().get("title").getAsString();
    }
}
