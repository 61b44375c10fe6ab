/*
 * Helpers that the UI tests share for reaching screens and for setting up or reading server data.
 * The view helpers wait on AppDriver.idleUntil until a list has rows or a text has loaded, then
 * hand back the row or list. The data helpers all go through post, which sends JSON to
 * AppDriver.server() the way another client would. One static cookie carries the server session
 * from call to call, so newUser's calls have to run in their fixed order: send code, verify,
 * register, log in.
 */
package com.raldanor.baimeizhibo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldanor.baimeizhibo.activity.WatchVideoListActivity;
import com.raldanor.baimeizhibo.activity.main.MainActivity;
import com.raldanor.baimeizhibo.fragment.home.view.HomeVideoFragment;

import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the tests: screens of the app, and data set up or read on the backend stand-in. */
final class HomeSteps {
    /**
     * One client serves every post call, so all of them share its connection pool.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Holds only the name=value part of the last Set-Cookie the server sent. It starts empty, so
     * the first request goes out with an empty Cookie header. Every later post, from any test,
     * reuses it until the server sets a new one.
     */
    private static String cookie = "";

    private HomeSteps() {}

    /** The first page of the home feed once its video's details have loaded. */
    static View feedPage(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.list_view);
        // The wait checks tv_topic as well as the child count, because a row can be bound before
        // its details arrive. The boolean that idleUntil returns is not checked here.
        AppDriver.idleUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_topic).length() > 0, 5000);
        return list.getChildAt(0);
    }

    /** The shown page of a watch list once its video's details have loaded. */
    static View watchPage(WatchVideoListActivity watch) {
        RecyclerView list = watch.findViewById(R.id.recycleView);
        AppDriver.idleUntil(() -> list.getChildCount() > 0 && text(list.getChildAt(0), R.id.tv_topic).length() > 0, 5000);
        return list.getChildAt(0);
    }

    /** The home list with banner, attached to the main screen through the app's fragment injector, once its rows are in. */
    static RecyclerView homeList(MainActivity main) {
        HomeVideoFragment home = new HomeVideoFragment();
        // commitNow attaches the fragment at once, so getView() on the next line is already
        // non-null.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_kotlin, home).commitNow();
        RecyclerView list = home.getView().findViewById(R.id.list_view);
        // Waiting for more than one child means the banner row and at least one video row are both
        // present.
        AppDriver.idleUntil(() -> list.getChildCount() > 1, 5000);
        return list;
    }

    /** The first video row of the Follow tab once it has loaded. */
    static View followRow(MainActivity main) {
        RecyclerView list = DiscoverJobsTest.tab(main, R.id.ll_tab2).findViewById(R.id.list_view);
        // The wait is on adapter position 1 rather than on the child count, and that position's
        // itemView is what comes back.
        AppDriver.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null, 5000);
        return list.findViewHolderForAdapterPosition(1).itemView;
    }

    /** The content of the comment popup last shown. */
    static View popup() {
        // The popup is looked up on the application's shadow, so it is found whichever window
        // opened it.
        AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 3000);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Lets the main looper's clock run on, for what the app posts with a delay. */
    static void later(long ms) {
        // Moves the main looper's clock forward by ms and runs every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A user registered through the server's own calls: {token, nickname, phone, id}; password 123456. */
    static String[] newUser() {
        // Builds an 11-digit phone from "15" and nine digits of the clock. For example,
        // nanoTime/1000 = 123456789012 gives 123456789012 % 1000000000 = 456789012, so the phone
        // is "15456789012".
        String phone = "15" + String.format("%09d", (System.nanoTime() / 1000) % 1_000_000_000L);
        // sendmsg sets the session cookie. Because of that, verifycode must follow it, reading the
        // code the server issued for this phone.
        post("Start/sendmsg", null, "phone", phone);
        post("Start/verifycode", null, "phone", phone, "verifycode", AppDriver.server().lastCode(phone));
        post("Start/regAction", null, "phone", phone, "password", "123456", "repassword", "123456");
        JsonObject user = post("Start/login", null, "phone", phone, "password", "123456").getAsJsonObject("data");
        // The array order {token, nickname, phone, userid} is the indexing that callers rely on,
        // such as u[0] for the token and u[3] for the id.
        return new String[]{user.get("token").getAsString(), user.get("nickname").getAsString(), phone, user.get("userid").getAsString()};
    }

    /** Publishes a video as the token's user; its id. */
    static String publish(String token, String title, String topicId) throws Exception {
        // The video and cover paths are fixed, so every published video points at the same files.
        // Only the title and topic change.
        return post("operation/sendVideo", token, "videourl", "files/video1.mp4", "coverurl", "files/cover1.png", "title", title,
                "topicid", topicId).getAsJsonObject("data").get("id").getAsString();
    }

    static void delete(String token, Iterable<String> videos) throws Exception {
        // Sends one delete per id, in the iterable's order. An empty iterable sends nothing.
        for (String id : videos) post("videouser/deleteVideo", token, "videoid", id);
    }

    /** The server's Home/videoinfo for a viewer: isAttentUser, isThumbVideo, video. */
    static JsonObject info(String video, String token) throws Exception {
        return post("Home/videoinfo", token, "id", video).getAsJsonObject("data");
    }

    /** The server's operation/getUserDetail for a viewer: user, isattent, works. */
    static JsonObject detail(String user, String token) throws Exception {
        return post("operation/getUserDetail", token, "touserid", user).getAsJsonObject("data");
    }

    static JsonArray comments(String video) throws Exception {
        // Sends no token, so the list is read without a logged-in viewer.
        return post("Home/getCommentList", null, "videoid", video).getAsJsonObject("data").getAsJsonArray("commentList");
    }

    /**
     * Posts key/value pairs as JSON to the backend stand-in as another client would, with a login token (or null) and the
     * session cookie the server last set (the SMS code's session); the reply.
     */
    static JsonObject post(String path, String token, String... kv) {
        JsonObject body = new JsonObject();
        // Reads kv as key, value, key, value. An odd count throws when kv[i + 1] runs past the
        // end.
        for (int i = 0; i < kv.length; i += 2) body.addProperty(kv[i], kv[i + 1]);
        // Every value is added as a JSON string, including ids and flags.
        Request.Builder request = new Request.Builder().url(AppDriver.server().url() + path).header("Cookie", cookie)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()));
        // The token header is sent only when a token is given, so null means an anonymous call.
        if (token != null) request.header("token", token);
        try (Response response = HTTP.newCall(request.build()).execute()) {
            // Keeps only the part before the first ';', which drops cookie attributes such as the
            // path.
            if (response.header("Set-Cookie") != null) cookie = response.header("Set-Cookie").split(";")[0];
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            // Wraps the IOException as unchecked, so callers don't have to declare it.
            throw new IllegalStateException(e);
        }
    }
}
