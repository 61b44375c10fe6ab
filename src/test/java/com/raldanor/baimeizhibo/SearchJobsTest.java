/*
 * Covers search: entry from three home tabs, the hot-word list and its full ranking, and the
 * result screen. On the result screen the All tab shows users, topics and videos, and each kind
 * also has its own tab. Expected contents come from the same server endpoints, called directly,
 * and are compared with the rows the screens bind. Helpers from DiscoverJobsTest find tabs, pages
 * and started activities. The test instance itself is the EventBus subscriber, collecting
 * MessageEvent codes into events while registered.
 */
package com.raldanor.baimeizhibo;

import static com.raldanor.baimeizhibo.DiscoverJobsTest.page;
import static com.raldanor.baimeizhibo.DiscoverJobsTest.shows;
import static com.raldanor.baimeizhibo.DiscoverJobsTest.started;
import static com.raldanor.baimeizhibo.DiscoverJobsTest.tab;
import static com.raldanor.baimeizhibo.DiscoverJobsTest.text;
import static com.raldanor.baimeizhibo.DiscoverJobsTest.watched;
import static com.raldanor.baimeizhibo.HomeSteps.newUser;
import static com.raldanor.baimeizhibo.HomeSteps.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity;
import com.raldanor.baimeizhibo.activity.find.view.FindTopicActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.activity.search.HotRecommendActivity;
import com.raldanor.baimeizhibo.activity.search.SearchActivity;
import com.raldanor.baimeizhibo.activity.search.SearchResultActivity;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;
import com.raldanor.baimeizhibo.bean.MessageEvent;
import com.raldanor.baimeizhibo.widget.searchview.SearchView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Search entry, hot searches and the four result tabs; on a 360x640 dp phone. */
@Config(qualifiers = "w360dp-h640dp")
public class SearchJobsTest extends AppTest {
    /**
     * Starts empty for every test, since JUnit makes a new instance per test method, and fills
     * only between register and unregister.
     */
    private final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void on(MessageEvent event) {
        events.add(event.code);
    }

    /**
     * Twelve searches with unique keywords run first, so the hot list can hold more than the ten
     * the search screen shows. The ranking screen must show all of them, and rows 2 and 3 check
     * where the rank colour changes.
     */
    @Test
    public void searchOpensFromHomeFollowAndDiscoverShowsTenHotWordsRanksThemAllAndOpensResults() {
        for (int i = 0; i < 12; i++) post("search/searchUser", null, "keyword", "热词" + System.nanoTime(), "page", "1");
        JsonArray hot = post("search/hotSearchHistory", null, "page", "1").getAsJsonObject("data").getAsJsonArray("hotSearchlist");
        MainActivity main = AppDriver.loggedIn(newUser()[2], "123456");
        // The follow and discover tabs must each start SearchActivity. The home tab's icon is then
        // used to reach the screen itself.
        for (int[] ids : new int[][]{{R.id.ll_tab2, R.id.img_search}, {R.id.ll_tab4, R.id.img_search}}) {
            tab(main, ids[0]).findViewById(ids[1]).performClick();
            started(SearchActivity.class);
        }
        tab(main, R.id.ll_tab1).findViewById(R.id.img_search).performClick();
        Activity search = AppDriver.next(1000);
        RecyclerView words = search.findViewById(R.id.recycleView);
        // Exactly ten hot words show, even when the server list is longer.
        shows(words, 10);
        assertEquals(hot.get(1).getAsJsonObject().get("content").getAsString(), text(words.getChildAt(1), R.id.item_tv));
        words.getChildAt(1).performClick();
        assertEquals(hot.get(1).getAsJsonObject().get("content").getAsString(), started(SearchResultActivity.class).getStringExtra("mKeyWord"));
        // Surrounding spaces are trimmed: "  旅行 " must reach the results as "旅行".
        submit(search, "  旅行 ");
        assertEquals("旅行", started(SearchResultActivity.class).getStringExtra("mKeyWord"));

        search.findViewById(R.id.ll_more_hot).performClick();
        Activity ranks = AppDriver.next(1000);
        RecyclerView list = ranks.findViewById(R.id.recycleView);
        shows(list, hot.size());
        assertEquals("热门搜索", text(ranks.getWindow().getDecorView(), R.id.tv_title));
        // Rows 2 and 3 are positions 3 and 4: position 3 is still drawn in red2, and position 4
        // switches to yellow.
        for (int i = 2; i <= 3; i++) {
            TextView rank = list.getChildAt(i).findViewById(R.id.tv_position);
            assertEquals(String.valueOf(i + 1), rank.getText().toString());
            assertEquals(ranks.getResources().getColor(i < 3 ? R.color.red2 : R.color.yellow), rank.getCurrentTextColor());
        }
    }

    /**
     * The All tab caps its videos at 20, while the video tab pages. The star's 25 videos make a
     * second page, so videoCount is 20 plus what the server returns for page 2. Each kind of row
     * opens its own screen, and each "more" row switches to its tab with the expected count.
     */
    @Test
    public void resultsShowUsersTopicsAndVideosOnAllAndEachMoreRowOpensItsTabWhichSearchesAndPages() {
        String[] me = newUser(), star = newUser();
        // The nickname holds the keyword plus a unique suffix, so row can pick exactly this user
        // among other matches.
        String name = "旅行家" + star[2];
        post("videouser/setInfo", star[0], "nickname", name);
        for (int i = 0; i < 25; i++) DiscoverJobsTest.publish(star[0], "风景" + i, "", "");
        JsonObject all = post("search/searchKeyword", null, "keyword", "旅行", "page", "1").getAsJsonObject("data");
        int videoCount = 20 + post("search/searchVideo", null, "keyword", "旅行", "page", "2").getAsJsonObject("data").getAsJsonArray("videolist").size();
        Activity result = results(AppDriver.loggedIn(me[2], "123456"), "旅行");
        RecyclerView users = result.findViewById(R.id.rev_user), topics = result.findViewById(R.id.rev_topic);
        RecyclerView videos = result.findViewById(R.id.rev_video);
        // User and topic counts must equal the server's searchKeyword lists, while videos stop at
        // 20.
        assertEquals(all.getAsJsonArray("userlist").size(), users.getAdapter().getItemCount());
        assertEquals(all.getAsJsonArray("topiclist").size(), topics.getAdapter().getItemCount());
        assertEquals(20, videos.getAdapter().getItemCount());
        assertEquals("#旅行日记", text(topics.getChildAt(0), R.id.tv_topic));
        assertEquals(View.GONE, topics.getChildAt(0).findViewById(R.id.tv_num).getVisibility());
        // The avatar opens the profile with the user id extra, the topic row opens the topic
        // screen with id "1", and the video opens the player on the first listed video.
        row(users, R.id.tv_user_name, name).findViewById(R.id.iv_user_avatar).performClick();
        assertEquals(star[3], started(UserInfoActivity.class).getStringExtra("mUserId"));
        topics.getChildAt(0).performClick();
        assertEquals("1", started(FindTopicActivity.class).getStringExtra("find_topic_id"));
        videos.getChildAt(0).findViewById(R.id.img).performClick();
        assertEquals(all.getAsJsonArray("videolist").get(0).getAsJsonObject().get("id").getAsString(), watched(started(WatchVideoListActivity.class)));

        TabLayout tabs = result.findViewById(R.id.tablayout);
        int[] more = {R.id.ll_more_user, R.id.ll_more_topic, R.id.ll_more_video};
        int[] sizes = {post("search/searchUser", null, "keyword", "旅行", "page", "1").getAsJsonObject("data").getAsJsonArray("userlist").size(),
                all.getAsJsonArray("topiclist").size(), 20};
        // For each "more" row, the All tab is reselected and given 500 ms; idleUntil with a
        // never-true condition just waits out its timeout. The click must select tab i + 1. The
        // counts come from searchUser for users, from the All list for topics, and are 20 for
        // videos.
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(0).select();
            AppDriver.idleUntil(() -> false, 500);
            result.findViewById(more[i]).performClick();
            assertEquals(i + 1, tabs.getSelectedTabPosition());
            shows(tabPage(result).findViewById(R.id.xrv), sizes[i]);
        }
        RecyclerView grid = tabPage(result).findViewById(R.id.xrv);
        // Scrolling to the last of the first 20 loads page two, bringing the grid to videoCount.
        grid.smoothScrollToPosition(19);
        DiscoverJobsTest.frames(2000);
        shows(grid, videoCount);
    }

    /**
     * The user tab follows and unfollows a found user. Each tap toasts, flips the button, changes
     * the server's follow list and posts one MessageEvent with code 10002. The star's unique
     * suffix matches all 26 of the star's videos. The 独 prefix narrows the grid to one, and the 无
     * prefix shows the empty text on both the video tab and the All tab.
     */
    @Test
    public void userResultsFollowAndUnfollowAndANewKeywordStartsItsTabsAgainFromPageOneOrShowsTheEmptyText() {
        String[] me = newUser(), star = newUser();
        post("videouser/setInfo", star[0], "nickname", "探" + star[2]);
        for (int i = 0; i < 25; i++) DiscoverJobsTest.publish(star[0], "v" + i, "", "");
        DiscoverJobsTest.publish(star[0], "独" + star[2], "", "");
        Activity result = results(AppDriver.loggedIn(me[2], "123456"), star[2]);
        TabLayout tabs = result.findViewById(R.id.tablayout);
        result.findViewById(R.id.ll_more_user).performClick();
        RecyclerView users = tabPage(result).findViewById(R.id.xrv);
        shows(users, 1);
        // The "more" row searches twice, so the follow toggle is read only after the second reply
        // has rebound the rows.
        replied();
        View follow = users.getChildAt(0).findViewById(R.id.iv_add_follow);
        EventBus.getDefault().register(this);
        try {
            for (String toast : new String[]{"关注成功", "取消关注"}) {
                follow.performClick();
                assertTrue(AppDriver.idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 3000));
                assertEquals(toast.equals("关注成功"), follow.isSelected());
                // The follow list is checked by looking for the star's id in its JSON text.
                assertEquals(toast.equals("关注成功"), post("attent/myAttent", me[0]).toString().contains("\"id\":\"" + star[3] + "\""));
            }
            assertEquals(Arrays.asList(10002, 10002), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        tabs.getTabAt(3).select();
        RecyclerView grid = tabPage(result).findViewById(R.id.xrv);
        // First 20, then 26 once the scroll to position 19 loads the rest: 25 plain videos plus
        // the prefixed one.
        shows(grid, 20);
        grid.smoothScrollToPosition(19);
        DiscoverJobsTest.frames(2000);
        shows(grid, 26);
        // A new keyword reloads the already open grid from page one instead of appending to it.
        submit(result, "独" + star[2]);
        shows(grid, 1);
        submit(result, "无" + star[2]);
        assertEquals("没有关于次话题的内容~请重新搜索!", hint(tabPage(result)));
        tabs.getTabAt(0).select();
        assertEquals("没有关于次话题的内容~请重新搜索!", hint(tabPage(result)));
        // With no results, the All tab also hides its "more video" row.
        assertEquals(View.GONE, result.findViewById(R.id.ll_more_video).getVisibility());
    }

    /** From Discover's search icon, a submitted keyword's result screen. */
    static Activity results(MainActivity main, String keyword) {
        // Opens search from the discover tab, then waits up to 3000 ms for the user list to have
        // rows. The wait's outcome is not checked, so a keyword with no users just costs the full
        // wait.
        tab(main, R.id.ll_tab4).findViewById(R.id.img_search).performClick();
        submit(AppDriver.next(1000), keyword);
        Activity result = AppDriver.next(1000);
        AppDriver.idleUntil(() -> ((RecyclerView) result.findViewById(R.id.rev_user)).getAdapter().getItemCount() > 0, 3000);
        return result;
    }

    /**
     * Waits until the app's requests have all been answered and their replies handled: a "more" row searches twice (the page
     * change, then selectTab itself), and the later reply rebinds the rows, and with them the follow toggle.
     */
    static void replied() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Running and queued calls must both be zero. The final idle then runs the reply handlers
        // posted to the main looper.
        AppDriver.idleUntil(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0, 3000);
        AppDriver.idle();
    }

    /** The empty layout's text once a page shows it. */
    static String hint(View page) {
        // tv_hint can be missing from the page until the empty layout shows, so it is polled for
        // up to 3000 ms before being read.
        AppDriver.idleUntil(() -> page.findViewById(R.id.tv_hint) != null, 3000);
        return text(page, R.id.tv_hint);
    }

    static View tabPage(Activity result) {
        return page(result.findViewById(R.id.viewpager));
    }

    /** The list row whose text view shows that text. */
    static View row(RecyclerView list, int id, String text) {
        // Only laid-out children are searched, so the row must be on screen. When no row matches,
        // the test fails, naming the missing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), id).equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static void submit(Activity activity, String keyword) {
        SearchView view = activity.findViewById(R.id.search_view);
        // Fires the editor's search action directly, as the keyboard's search key would. Idle then
        // lets the next screen start or the results reload.
        view.searchEdit.setText(keyword);
        view.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppDriver.idle();
    }
}
