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

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the home, watch, comment and profile tests: screens of the app, and data set up or read on the server. */
final class HomeSteps {
    private HomeSteps() {}

    /** The first page of the home feed once its video's details have loaded. */
    static View feedPage(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.list_view);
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
        main.getSupportFragmentManager().beginTransaction().replace(R.id.main_content_kotlin, home).commitNow();
        RecyclerView list = home.getView().findViewById(R.id.list_view);
        AppDriver.idleUntil(() -> list.getChildCount() > 1, 5000);
        return list;
    }

    /** The content of the comment popup last shown. */
    static View popup() {
        AppDriver.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null, 3000);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Lets the main looper's clock run on, for what the app posts with a delay. */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Registers a fresh phone (password 123456) on the server: {token, nickname, phone, id}. */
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

    /** Publishes a video as the token's user; its id. */
    static String publish(String token, String title, String topicId) throws Exception {
        return post("operation/sendVideo", token, "videourl", "files/video1.mp4", "coverurl", "files/cover1.png", "title", title,
                "topicid", topicId).getAsJsonObject("data").get("id").getAsString();
    }

    static void delete(String token, Iterable<String> videos) throws Exception {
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
        return post("Home/getCommentList", null, "videoid", video).getAsJsonObject("data").getAsJsonArray("commentList");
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
