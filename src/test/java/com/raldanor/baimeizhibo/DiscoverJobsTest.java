/*
 * Drives the Follow and Discover tabs, the recommended-users screen and a topic page against the
 * StubServer. Data is made through post() calls, and the network is switched through the
 * ConnectivityManager shadow. Tests open tabs with tab(), wait for rows with shows() and page with
 * toEnd() and pull(). Intents are read with started() and not built; only next() builds a
 * following screen. The server pages by 20, so a first page plus an extra row at 0 gives 21. The
 * @After step leaves each test with a connected mobile network.
 */
package com.raldanor.baimeizhibo;

import static com.raldanor.baimeizhibo.HomeSteps.newUser;
import static com.raldanor.baimeizhibo.HomeSteps.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity;
import com.raldanor.baimeizhibo.activity.find.view.FindTopicActivity;
import com.raldanor.baimeizhibo.activity.login.view.LoginActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.activity.my.follow.MyFollowActivity;
import com.raldanor.baimeizhibo.activity.search.SearchActivity;
import com.raldanor.baimeizhibo.activity.user.view.UserInfoActivity;
import com.raldanor.baimeizhibo.bean.MessageEvent;
import com.raldanor.baimeizhibo.bean.VideoListBean;
import com.raldanor.baimeizhibo.utils.PreferenceUtils;
import com.raldanor.baimeizhibo.utils.UserSession;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Follow tab, recommended users, Discover list and channels, a topic's page; on a 360x640 dp phone. */
@Config(qualifiers = "w360dp-h640dp")
public class DiscoverJobsTest extends AppTest {

    @After
    public void online() {
        network(ConnectivityManager.TYPE_MOBILE);
    }

    @Test
    public void followTabShowsFollowedUsersAndTheirVideosPagesAndPlays() {
        String[] me = newUser(), star = newUser();
        // 25 videos make a first page of 20 and a second page of 5.
        for (int i = 0; i < 25; i++) publish(star[0], "v" + i, "", "");
        follow(me, star);
        MainActivity main = AppDriver.loggedIn(me[2], "123456");
        network(ConnectivityManager.TYPE_WIFI);
        View follow = tab(main, R.id.ll_tab2);
        RecyclerView header = follow.findViewById(R.id.gv_list), list = follow.findViewById(R.id.list_view);
        // The 21 rows are one row at position 0 plus the 20 newest videos, so row 1 holds v24, the
        // last one published.
        shows(list, 21);
        assertEquals(1, header.getAdapter().getItemCount());
        assertEquals(star[1], text(header.getChildAt(0), R.id.name));
        assertEquals("v24", text(list.getChildAt(1), R.id.tv_title));

        // A 10 px scroll followed by a second of frames moves the player in row 1 out of its
        // normal state.
        list.smoothScrollBy(0, 10);
        frames(1000);
        JZVideoPlayerStandard player = list.getChildAt(1).findViewById(R.id.play_video);
        assertNotEquals(JZVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);

        SwipeRefreshLayout swipe = follow.findViewById(R.id.swipe_view);
        // Offline, reaching the end loads nothing, so the count stays at 21.
        network(-1);
        toEnd(list);
        shows(list, 21);
        network(ConnectivityManager.TYPE_WIFI);
        // Scrolled up first because toEnd only scrolls while canScrollVertically(1) is true, and
        // from the very end it would not scroll at all. Back online, the second page adds the last
        // 5 videos: 21 + 5 = 26.
        list.scrollBy(0, -200);
        toEnd(list);
        shows(list, 26);
        toEnd(list);
        // With every page loaded, a small scroll up and back down must not start the swipe
        // refresh.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertFalse(swipe.isRefreshing());

        list.scrollToPosition(0);
        frames(100);
        // started() takes each intent off the queue in order, so every click below is checked
        // against its own intent.
        header.getChildAt(0).findViewById(R.id.item).performClick();
        assertEquals(star[3], started(UserInfoActivity.class).getStringExtra("mUserId"));
        follow.findViewById(R.id.ll_my_follow).performClick();
        started(MyFollowActivity.class);
        follow.findViewById(R.id.img_search).performClick();
        started(SearchActivity.class);
        list.getChildAt(1).findViewById(R.id.item).performClick();
        // Row 1 is the first video, yet the watch list opens at position 0, so the position leaves
        // out the row at 0.
        assertEquals(0, started(WatchVideoListActivity.class).getIntExtra("position", -1));
    }

    @Test
    public void followTabReloadsOnPullAndOnLoginOrFollowEventsOnlyAndShowsFourUsers() {
        String[] me = newUser();
        MainActivity main = AppDriver.loggedIn(me[2], "123456");
        View follow = tab(main, R.id.ll_tab2);
        RecyclerView header = follow.findViewById(R.id.gv_list);
        // Followed on the server only, so the header changes only when the tab reloads.
        follow(me, newUser());
        EventBus.getDefault().post(new MessageEvent(10003));
        // A supplier that never returns true makes this a fixed 800 ms wait; the header staying
        // empty shows that event 10003 did not reload the tab.
        AppDriver.idleUntil(() -> false, 800);
        assertEquals(0, header.getAdapter().getItemCount());
        // Events 10001 and 10002 each reload the tab: one follow shows 1 user, the next shows 2.
        EventBus.getDefault().post(new MessageEvent(10001));
        shows(header, 1);
        follow(me, newUser());
        EventBus.getDefault().post(new MessageEvent(10002));
        shows(header, 2);
        // Three more follows make five in all, yet after the pull the header shows only 4.
        for (int i = 0; i < 3; i++) follow(me, newUser());
        pull(follow.findViewById(R.id.swipe_view));
        shows(header, 4);
    }

    @Test
    public void followTabShowsTheNewUsersFollowsAfterALogOutAndALoginAsAnother() {
        String[] a = newUser(), b = newUser(), x = newUser(), y = newUser();
        follow(a, x);
        follow(b, y);
        MainActivity main = AppDriver.loggedIn(a[2], "123456");
        RecyclerView header = tab(main, R.id.ll_tab2).findViewById(R.id.gv_list);
        shows(header, 1);
        assertEquals(x[1], text(header.getChildAt(0), R.id.name));
        tab(main, R.id.ll_tab5).findViewById(R.id.btn_more).performClick();
        // Item 1 of the dialog from the more button starts the activity built next, whose logout
        // button finishes it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Activity setting = AppDriver.next(1000);
        setting.findViewById(R.id.btn_logout).performClick();
        assertTrue(AppDriver.idleUntil(setting::isFinishing, 3000));
        // Delivers the finished screen's result to MainActivity before the next tab click.
        AppDriver.finish(setting, main);

        // With no session, this click starts a screen that has the phone and password fields.
        main.findViewById(R.id.ll_tab2).performClick();
        Activity login = AppDriver.next(1000);
        ((EditText) login.findViewById(R.id.et_phone)).setText(b[2]);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(AppDriver.idleUntil(login::isFinishing, 3000));
        AppDriver.finish(login, main);
        // The same header view must switch to y, the user that b follows.
        assertTrue(AppDriver.idleUntil(() -> y[1].equals(text(header.getChildAt(0), R.id.name)), 3000));
    }

    @Test
    public void recommendedUsersOpenFromTheEmptyFollowTabAndAFollowShowsThere() {
        String[] me = newUser();
        MainActivity main = AppDriver.loggedIn(me[2], "123456");
        View follow = tab(main, R.id.ll_tab2);
        // A new user follows nobody, so the tab shows its empty hint and a button leading to the
        // recommended users.
        assertEquals(main.getString(R.string.toFollowTextHint), text(follow, R.id.tv_hint));
        assertEquals("你可能感兴趣的人", text(follow, R.id.button));
        follow.findViewById(R.id.button).performClick();
        Activity people = AppDriver.next(1000);
        RecyclerView list = people.findViewById(R.id.recyclerView);
        assertTrue(AppDriver.idleUntil(() -> list.getChildCount() > 0, 3000));
        // The server's first recommendation, read directly, is what the screen's first row must
        // show.
        JsonObject first = post("attent/mayToAttent", me[0]).getAsJsonObject("data").getAsJsonArray("recUser").get(0).getAsJsonObject();
        View row = list.getChildAt(0);
        assertEquals(first.get("nickname").getAsString(), text(row, R.id.tv_user_name));
        assertEquals("粉丝：" + first.get("fans").getAsInt(), text(row, R.id.tv_user_fans));
        assertEquals(first.get("headimgurl").getAsString(), image(row.findViewById(R.id.iv_user_avatar)));

        row.findViewById(R.id.iv_add_follow).performClick();
        // The follow button is selected as soon as it is clicked; the toast then confirms the
        // server's answer.
        assertTrue(row.findViewById(R.id.iv_add_follow).isSelected());
        assertTrue(AppDriver.idleUntil(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        RecyclerView header = follow.findViewById(R.id.gv_list);
        // Without any pull, the Follow tab's header now lists that user and its video list is
        // visible.
        shows(header, 1);
        assertEquals(first.get("nickname").getAsString(), text(header.getChildAt(0), R.id.name));
        assertEquals(View.VISIBLE, follow.findViewById(R.id.list_view).getVisibility());

        row.findViewById(R.id.iv_add_follow).performClick();
        assertFalse(row.findViewById(R.id.iv_add_follow).isSelected());
        assertTrue(AppDriver.idleUntil(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // Checked on the server by looking for the user's id in the raw JSON text of the follow
        // list.
        assertFalse(post("attent/myAttent", me[0]).toString().contains("\"id\":\"" + first.get("id").getAsString() + "\""));

        post("operation/doAttention", me[0], "focusid", first.get("id").getAsString(), "type", "1");
        ((XRecyclerView) list).refresh();
        // After a server-side follow and a refresh, that user must leave the first row; the wait
        // also requires XRecyclerView's private refreshing flag to be false.
        assertTrue(AppDriver.idleUntil(() -> !first.get("nickname").getAsString().equals(text(list.getChildAt(0), R.id.tv_user_name))
                && !ReflectionHelpers.<Boolean>getField(list, "refreshing"), 3000));
    }

    @Test
    public void discoverListShowsBannersAndTopicRowsRefreshesRetriesOfflineAndOpensTopicsAndVideos() {
        String[] author = newUser();
        MainActivity main = loggedOut();
        View find = tab(main, R.id.ll_tab4);
        RecyclerView list = find.findViewById(R.id.list_view);
        // Page 1 of the topics, fetched without a token (null), as the app receives it.
        JsonArray topics = post("discover/findMall", null, "page", "1").getAsJsonObject("data").getAsJsonArray("VideoList");
        // One row per topic, plus the banner row at position 0.
        shows(list, topics.size() + 1);
        // The banner view's first child is the RecyclerView that holds the slides.
        RecyclerView banner = (RecyclerView) ((ViewGroup) find.findViewById(R.id.header_banner)).getChildAt(0);
        assertEquals(AppDriver.server().url() + "files/banner1.png", image(banner.getChildAt(0).findViewById(R.id.image)));
        JsonObject travel = topics.get(0).getAsJsonObject();
        View row = list.getChildAt(1);
        assertEquals("旅行日记", text(row, R.id.title));
        assertEquals(travel.get("tnum").getAsString(), text(row, R.id.count));
        RecyclerView covers = row.findViewById(R.id.list);
        assertEquals(travel.getAsJsonArray("video").size(), covers.getAdapter().getItemCount());

        // A new video in topic 1 should raise that topic's count by one after the refresh (a tnum
        // of 5 is shown as 6) and appear first among its covers.
        String id = publish(author[0], "新的一天", "1", "");
        ((SmartRefreshLayout) find.findViewById(R.id.swipeLayout)).autoRefresh();
        frames(2000);
        String more = String.valueOf(travel.get("tnum").getAsInt() + 1);
        assertTrue(AppDriver.idleUntil(() -> more.equals(text(list.getChildAt(1), R.id.count)), 3000));
        // Looked up again because the refresh may have bound a new row view.
        covers = list.getChildAt(1).findViewById(R.id.list);
        covers.getChildAt(0).findViewById(R.id.item).performClick();
        assertEquals(id, watched(started(WatchVideoListActivity.class)));
        covers.getChildAt(1).findViewById(R.id.item).performClick();
        // The second cover is the video that was first before the refresh.
        assertEquals(travel.getAsJsonArray("video").get(0).getAsJsonObject().get("id").getAsString(), watched(started(WatchVideoListActivity.class)));
        list.getChildAt(1).findViewById(R.id.item).performClick();
        // Tapping the row opens topic "1", the same topic the video was published to.
        assertEquals("1", started(FindTopicActivity.class).getStringExtra("find_topic_id"));

        network(-1);
        ((SmartRefreshLayout) find.findViewById(R.id.swipeLayout)).autoRefresh();
        frames(2000);
        // An offline refresh replaces the list with the network-error hint.
        assertEquals("网络异常，请检查网络后重试~", text(find, R.id.tv_hint));
        network(ConnectivityManager.TYPE_MOBILE);
        // Back online, the retry button hides the hint's container and shows the refresh layout
        // again.
        find.findViewById(R.id.button).performClick();
        assertEquals(View.GONE, ((View) find.findViewById(R.id.tv_hint).getParent()).getVisibility());
        assertEquals(View.VISIBLE, find.findViewById(R.id.swipeLayout).getVisibility());
    }

    @Test
    public void discoverChannelsBuildTabsPageAndRefreshAndOpenTheWatchListWithTheirAction() {
        String[] me = newUser(), author = newUser();
        for (int i = 0; i < 25; i++) publish(author[0], "c" + i, "", "1");
        MainActivity main = AppDriver.loggedIn(me[2], "123456");
        View find = tab(main, R.id.ll_tab4);
        assertEquals("风景 美食 生活", channels(find));
        View page = page(find.findViewById(R.id.view_pager));
        RecyclerView list = page.findViewById(R.id.list_view);
        // Channel pages have no extra row: 20 rows with the newest video, c24, first.
        shows(list, 20);
        assertEquals("c24", text(list.getChildAt(0), R.id.tv_title));
        network(-1);
        toEnd(list);
        shows(list, 20);
        network(ConnectivityManager.TYPE_WIFI);
        list.scrollBy(0, -200);
        toEnd(list);
        shows(list, 27);
        list.scrollToPosition(0);
        AppDriver.idleUntil(() -> false, 200);
        // A pull drops back to the first page of 20, and scrolling to the end loads the rest
        // again.
        pull(page.findViewById(R.id.swipeLayout));
        shows(list, 20);
        assertEquals("c24", text(list.getChildAt(0), R.id.tv_title));
        toEnd(list);
        shows(list, 27);

        list.scrollToPosition(1);
        AppDriver.idleUntil(() -> false, 200);
        // Looked up by adapter position because, after scrolling, child index 1 need not be row 1.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Each pair is a button id and the action extra it must send: praise 1, share 2, comment
        // 3. Each button passes the whole loaded list of 27 and the tapped position.
        int[][] actions = {{R.id.ll_praise, 1}, {R.id.ll_comment, 3}, {R.id.ll_share, 2}};
        for (int[] action : actions) {
            row.findViewById(action[0]).performClick();
            Intent watch = started(WatchVideoListActivity.class);
            assertEquals(action[1], watch.getIntExtra("action", 0));
            assertEquals(27, ((List<?>) watch.getSerializableExtra("mVideoInfo")).size());
            assertEquals(1, watch.getIntExtra("position", -1));
        }
        row.findViewById(R.id.header).performClick();
        assertEquals(author[3], started(UserInfoActivity.class).getStringExtra("mUserId"));
    }

    @Test
    public void aFirstStartOfflineShowsNoChannelsAndDoesNotStop() {
        network(-1);
        MainActivity main = loggedOut();
        // The tab layout exists with no tabs in it (a null layout would throw in tabs()), and the
        // activity keeps running.
        assertEquals("", channels(main.getSupportFragmentManager().findFragmentById(R.id.main_content_kotlin).getView()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void channelTabsComeFromTheCacheOfflineAndTheirActionsAskForLoginWhenLoggedOut() {
        MainActivity main = loggedOut();
        View home = main.getSupportFragmentManager().findFragmentById(R.id.main_content_kotlin).getView();
        assertEquals("风景 美食 生活", channels(home));
        // The channels fetched online are stored under find_channel.
        assertTrue(PreferenceUtils.getInstance(main).get("find_channel").contains("生活"));
        RecyclerView list = page(home.findViewById(R.id.view_pager)).findViewById(R.id.list_view);
        AppDriver.idleUntil(() -> list.getChildCount() > 0, 3000);
        list.getChildAt(0).findViewById(R.id.ll_praise).performClick();
        // With no session, praise shows a toast and starts LoginActivity instead of the watch
        // list.
        assertEquals("您还没有登录，请先登录~", ShadowToast.getTextOfLatestToast());
        started(LoginActivity.class);

        network(-1);
        View find = tab(main, R.id.ll_tab4);
        // Offline, Discover still shows the three channels, while the channel page shows the
        // network-error hint.
        assertEquals("风景 美食 生活", channels(find));
        assertEquals("网络异常，请检查网络后重试~", text(page(find.findViewById(R.id.view_pager)), R.id.tv_hint));
    }

    @Test
    public void topicPageShowsItsInfoAndGridPagesOpensAVideoAndSharesWithItsImage() {
        String[] author = newUser();
        List<String> ids = new ArrayList<>();
        // Inserting each id at index 0 keeps the list newest first, the grid's own order, so
        // ids.get(1) matches the grid's second cell.
        for (int i = 0; i < 25; i++) ids.add(0, publish(author[0], "t" + i, "2", ""));
        // The rows after both pages are a full first page of 20 plus page 2's size; for example, 7
        // on page 2 gives 27.
        int all = post("discover/getTopicVideo", null, "topicid", "2", "page", "2").getAsJsonObject("data").getAsJsonArray("video").size() + 20;
        View find = tab(loggedOut(), R.id.ll_tab4);
        ((RecyclerView) find.findViewById(R.id.list_view)).getChildAt(2).findViewById(R.id.item).performClick();
        Activity topic = AppDriver.next(1000);
        RecyclerView grid = topic.findViewById(R.id.list_view);
        shows(grid, 20);
        assertEquals("#家常美食", text(topic.getWindow().getDecorView(), R.id.topic_title_text));
        assertEquals("晒出你的拿手菜", text(topic.getWindow().getDecorView(), R.id.tv_details));
        assertEquals(AppDriver.server().url() + "files/topic2.png", image(topic.findViewById(R.id.banner_img)));
        grid.getChildAt(1).findViewById(R.id.item).performClick();
        assertEquals(ids.get(1), watched(started(WatchVideoListActivity.class)));
        network(-1);
        toEnd(grid);
        shows(grid, 20);
        network(ConnectivityManager.TYPE_WIFI);
        // Scrolled up so that toEnd can scroll again; back online, the grid then reaches all.
        grid.scrollBy(0, -200);
        toEnd(grid);
        shows(grid, all);
        toEnd(grid);
        grid.scrollBy(0, -10);
        grid.scrollBy(0, 10);
        assertFalse(((SwipeRefreshLayout) topic.findViewById(R.id.swipeLayout)).isRefreshing());

        topic.findViewById(R.id.topic_title_right_rl).performClick();
        // Waits until the share recorded in OnekeyShare.lastShared has a url pointing at topic 2,
        // then checks its image and title.
        AppDriver.idleUntil(() -> OnekeyShare.lastShared != null && OnekeyShare.lastShared.get("url").endsWith("/topic/2"), 3000);
        assertEquals(AppDriver.server().url() + "files/topic2.png", OnekeyShare.lastShared.get("imageUrl"));
        assertEquals("#家常美食", OnekeyShare.lastShared.get("title"));
    }

    // ---------- helpers ----------

    static String text(View root, int id) {
        // Throws if the id is absent or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Main screen after the guide, logged out. */
    static MainActivity loggedOut() {
        // Only the first-launch flag is set, and launch() clears any token, so MainActivity opens
        // with no session.
        UserSession.INSTANCE.putBoolean(UserSession.firstLaunchKey, true);
        AppDriver.launch();
        return (MainActivity) AppDriver.next(6000);
    }

    /** The address of the image an ImageView was last asked to show. */
    static Object image(View view) {
        // Reads the model field of the object the image loader stored as the view's tag.
        return ReflectionHelpers.getField(view.getTag(), "model");
    }

    /** The id of the video a WatchVideoListActivity intent opens at. */
    @SuppressWarnings("unchecked")
    static String watched(Intent intent) {
        // Without a position extra, -1 is used and get throws.
        return ((List<VideoListBean>) intent.getSerializableExtra("mVideoInfo")).get(intent.getIntExtra("position", -1)).getId();
    }

    /** Opens the channel tab of Home or Discover; the titles of the channel tabs it shows. */
    static String channels(View host) {
        host.findViewById(R.id.tv_channel).performClick();
        // Waits up to 2 s for the tab layout to have tabs; with none, the whole wait passes and an
        // empty string is returned.
        AppDriver.idleUntil(() -> host.findViewById(R.id.xTablayout) != null
                && ((TabLayout) host.findViewById(R.id.xTablayout)).getTabCount() > 0, 2000);
        return tabs(host.findViewById(R.id.xTablayout));
    }

    /** The tab titles, space separated. */
    static String tabs(TabLayout tabs) {
        StringBuilder out = new StringBuilder();
        // A space goes before every title except the first, giving "风景 美食 生活".
        for (int i = 0; i < tabs.getTabCount(); i++) out.append(i == 0 ? "" : " ").append(tabs.getTabAt(i).getText());
        return out.toString();
    }

    /** The page a ViewPager shows (or scrolls to). */
    static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge sits at currentItem pager widths. For
            // example, item 1 of a 720 px pager is the child at left 720. This holds only for
            // pages laid side by side with no margin.
            if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shown");
    }

    static View tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // A fixed 1.5 s wait for the tab's fragment and its first requests; the view returned
        // belongs to whichever fragment then fills main_content_kotlin.
        AppDriver.idleUntil(() -> false, 1500);
        return main.getSupportFragmentManager().findFragmentById(R.id.main_content_kotlin).getView();
    }

    /** The next activity the app asked for, which must be of this class (not built). */
    static Intent started(Class<?> type) {
        // Takes the intent off the queue, so each call reads the next one; with none queued,
        // getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Lets animations and scrolling run for that long on the main looper's clock. */
    static void frames(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due, which
        // plain idle() would never reach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Scrolls down as a finger would until the list ends, then lets the pages it asked for arrive. */
    static void toEnd(RecyclerView list) {
        // At most 100 steps of 200 px (20,000 px), so a list that keeps growing cannot loop
        // forever; the 300 ms wait then lets the requested page arrive.
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) list.scrollBy(0, 200);
        AppDriver.idleUntil(() -> false, 300);
    }

    /** Waits until the list has that many rows. */
    static void shows(RecyclerView list, int rows) {
        // Asserting after the wait reports the real count when it never matches.
        AppDriver.idleUntil(() -> list.getAdapter().getItemCount() == rows, 3000);
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /**
     * Pulls the list down with a finger. Robolectric does not draw the spinner's view animation, at whose end the layout calls
     * its refresh listener, so that call is made here once the layout shows it is refreshing.
     */
    static void pull(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        // All events share time t: down at y 50, moves in 30 px steps to 600, then up at 600,
        // which is a drag long enough for the layout to report refreshing.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 600; y += 30) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(swipe.isRefreshing());
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        AppDriver.idleUntil(() -> !swipe.isRefreshing(), 3000);
    }

    /** The device's network: a ConnectivityManager type, or -1 for none. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // -1 clears the active network; any other value sets a connected network of that type.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Makes one user of HomeSteps.newUser ({token, nickname, phone, id}) follow another. */
    static void follow(String[] who, String[] whom) {
        post("operation/doAttention", who[0], "focusid", whom[3], "type", "1");
    }

    static String publish(String token, String title, String topicId, String channelId) {
        // Every video uses the same server files; the returned id is the one that the app's
        // intents carry, as watched() reads it.
        return post("operation/sendVideo", token, "videourl", "files/video1.mp4", "coverurl", "files/cover1.png", "title", title,
                "topicid", topicId, "channelid", channelId).getAsJsonObject("data").get("id").getAsString();
    }
}
