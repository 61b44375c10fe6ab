// Stand-in for the app's backend data: users, follows, videos, comments, messages, topics and the records served with them, kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Keeps every record in memory and answers lookups by linear scan, returning null when an id is
 * missing; follows are stored as [follower, followed] pairs. After the seed is loaded, init must
 * run first: it sets the URL base and replays the seeded comments and likes through commented and
 * liked, which build messages with msg. msg drops any message to oneself or to an unknown user,
 * and takes its id from id(), which counts up from seq, so the first id is "1001". The JSON view
 * methods build objects with o from alternating key and value arguments and pass relative image
 * and video paths through abs, which puts base in front of them. page counts pages from 1, so page
 * 2 with size 10 returns items 10 to 19, and a page past the end returns an empty list.
 */
final class State {
    static final class User {
        String id, phone = "", password = "", loginname = "", nickname = "", peosign = "", headimgurl = "", province = "", city = "",
                country = "", birthday = "", qqUid = "", qqNick = "", wxOpenId = "", wxNick = "";
        int sex;
        boolean recommend;
        long createDate;
    }

    static final class Video {
        String id, userid, title = "", detail = "", city = "", coverurl = "", url = "", topicid = "", channelid = "";
        int browse, share;
        long time;
        Map<String, Long> likes = new LinkedHashMap<>();
    }

    static final class Comment {
        String id, videoid, userid, context = "", superid = "", atid = "";
        long time;
        Set<String> likes = new HashSet<>();
    }

    /** kind: "at", "comment" (type 0 on my video, 1 reply to my comment) or "praise". */
    static final class Msg {
        String id, kind, to, from, videoid, commentid = "", context = "";
        int type;
        long time;
        boolean read;
    }

    static final class Code {
        String code, session;
        long time;
        boolean verified;
    }

    List<User> users = new ArrayList<>();
    List<String[]> follows = new ArrayList<>();
    List<Video> videos = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<JsonObject> topics = new ArrayList<>(), channels = new ArrayList<>(), banners = new ArrayList<>(), adverts = new ArrayList<>(), places = new ArrayList<>();
    JsonObject appInfo = new JsonObject();
    Map<String, Integer> searches = new HashMap<>();
    transient List<Msg> msgs = new ArrayList<>();
    transient List<JsonObject> reports = new ArrayList<>();
    transient Map<String, String> tokens = new HashMap<>();
    transient Map<String, Code> codes = new HashMap<>();
    transient Map<String, String> lastCodes = new HashMap<>();
    transient String base = "";
    transient int seq = 1000;

    /** Called once after the seed is read: fills the messages the seeded comments and likes imply. */
    void init(String base) {
        this.base = base;
        for (Comment c : comments) commented(c);
        for (Video v : videos) v.likes.forEach((u, t) -> liked(v, u, t));
    }

    String id() {
        return String.valueOf(++seq);
    }

    String abs(String s) {
        return s == null || s.isEmpty() || s.contains("://") ? (s == null ? "" : s) : base + s;
    }

    User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    User find(Predicate<User> p) {
        return users.stream().filter(p).findFirst().orElse(null);
    }

    /** A token, or (as some callers send) a user id. */
    User byTokenOrId(String s) {
        User u = user(tokens.getOrDefault(s, ""));
        return u != null ? u : user(s);
    }

    Video video(String id) {
        for (Video v : videos) if (v.id.equals(id)) return v;
        return null;
    }

    Comment comment(String id) {
        for (Comment c : comments) if (c.id.equals(id)) return c;
        return null;
    }

    JsonObject topic(String id) {
        for (JsonObject t : topics) if (t.get("id").getAsString().equals(id)) return t;
        return null;
    }

    boolean follows(String a, String b) {
        return follows.stream().anyMatch(f -> f[0].equals(a) && f[1].equals(b));
    }

    List<User> following(String id) {
        return follows.stream().filter(f -> f[0].equals(id)).map(f -> user(f[1])).collect(Collectors.toList());
    }

    List<User> fans(String id) {
        return follows.stream().filter(f -> f[1].equals(id)).map(f -> user(f[0])).collect(Collectors.toList());
    }

    List<Video> videos(Predicate<Video> p) {
        return videos.stream().filter(p).sorted(Comparator.comparingLong((Video v) -> v.time).reversed()).collect(Collectors.toList());
    }

    List<Comment> commentsOf(String videoid) {
        return comments.stream().filter(c -> c.videoid.equals(videoid)).sorted(Comparator.comparingLong((Comment c) -> c.time).reversed())
                .collect(Collectors.toList());
    }

    int hot(Video v) {
        return v.browse + v.share + v.likes.size() + commentsOf(v.id).size();
    }

    boolean unread(User u) {
        return msgs.stream().anyMatch(m -> m.to.equals(u.id) && !m.read);
    }

    Code newCode(String phone, String purpose, String session) {
        Code c = new Code();
        c.session = session;
        c.time = System.currentTimeMillis();
        c.code = String.valueOf(100000 + new java.util.Random().nextInt(900000));
        codes.put(purpose + ":" + phone, c);
        lastCodes.put(phone, c.code);
        System.out.println("[stubserver] SMS code " + c.code + " for " + phone + " (" + purpose + ")");
        return c;
    }

    Msg msg(String kind, int type, String to, String from, String videoid, String commentid, String context, long time) {
        Msg m = new Msg();
        m.id = id();
        m.kind = kind;
        m.type = type;
        m.to = to;
        m.from = from;
        m.videoid = videoid;
        m.commentid = commentid;
        m.context = context;
        m.time = time;
        if (!to.equals(from) && user(to) != null) msgs.add(m);
        return m;
    }

    /** The messages a new comment sends: to the video's author, to the author of the comment replied to, and to the user @-ed. */
    void commented(Comment c) {
        Video v = video(c.videoid);
        Comment sup = comment(c.superid);
        if (sup != null) msg("comment", 1, sup.userid, c.userid, c.videoid, c.id, c.context, c.time);
        if (v != null && (sup == null || !sup.userid.equals(v.userid))) msg("comment", 0, v.userid, c.userid, c.videoid, c.id, c.context, c.time);
        for (String at : c.atid.split(",")) if (!at.trim().isEmpty()) msg("at", 0, at.trim(), c.userid, c.videoid, c.id, c.context, c.time);
    }

    void liked(Video v, String uid, long time) {
        msg("praise", 0, v.userid, uid, v.id, "", "", time);
    }

    // ---------- JSON views, named as the app's beans declare ----------

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], StubServer.GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static long millis(String date) {
        try {
            return date.isEmpty() ? 0 : new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    JsonObject userJson(User u, User me) {
        int zan = videos.stream().filter(v -> v.userid.equals(u.id)).mapToInt(v -> v.likes.size()).sum();
        return o("id", u.id, "loginname", u.loginname, "nickname", u.nickname, "phone", u.phone, "headimgurl", abs(u.headimgurl),
                "province", u.province, "city", u.city, "country", u.country, "peosign", u.peosign, "sex", u.sex,
                "birthday", millis(u.birthday), "createDate", u.createDate, "state", 1, "type", 0, "isban", 0, "zombie", 0, "zombie_fan", 0,
                "orgId", "", "constellation", 0, "attention_notice", 0, "recommend", u.recommend ? 1 : 0, "zan", zan,
                "attention", following(u.id).size(), "fans", fans(u.id).size(), "QQ_Nick", u.qqNick, "WX_Nick", u.wxNick,
                "isattent", me != null && follows(me.id, u.id) ? "1" : "0");
    }

    JsonArray users(List<User> list, User me) {
        JsonArray a = new JsonArray();
        for (User u : list) a.add(userJson(u, me));
        return a;
    }

    JsonObject videoJson(Video v, User me) {
        User a = user(v.userid);
        return o("id", v.id, "userid", v.userid, "title", v.title, "detail", v.detail, "city", v.city, "coverurl", abs(v.coverurl),
                "downloadurl", abs(v.url), "bfurl", abs(v.url), "headimgurl", abs(a.headimgurl), "nickname", a.nickname,
                "loginname", a.loginname, "phone", a.phone, "browse", v.browse, "comment", commentsOf(v.id).size(), "share", v.share,
                "thumb", v.likes.size(), "hot", hot(v), "topicid", v.topicid, "time", v.time,
                "isAttentUser", me != null && follows(me.id, v.userid), "isThumbVideo", me != null && v.likes.containsKey(me.id));
    }

    JsonArray vids(List<Video> list, User me) {
        JsonArray a = new JsonArray();
        for (Video v : list) a.add(videoJson(v, me));
        return a;
    }

    /** HomeVideoDetailBean / VideoInfo. */
    JsonObject videoDetail(Video v) {
        User a = user(v.userid);
        JsonObject t = topic(v.topicid);
        return o("userid", v.userid, "headimgurl", abs(a.headimgurl), "nickname", a.nickname, "video_title", v.title,
                "coverurl", abs(v.coverurl), "bfurl", abs(v.url), "downloadurl", abs(v.url), "topic_id", v.topicid,
                "topic_title", t == null ? "" : t.get("title").getAsString(), "hot", hot(v), "detail", v.detail, "city", v.city,
                "thumb", v.likes.size(), "browse", v.browse, "share", v.share, "comment", commentsOf(v.id).size());
    }

    JsonObject commentJson(Comment c, User me) {
        User cu = user(c.userid);
        Comment sup = comment(c.superid);
        User su = sup == null ? null : user(sup.userid);
        return o("id", c.id, "videoid", c.videoid, "userid", c.userid, "time", c.time, "thumb", c.likes.size(),
                "isThumb", me != null && c.likes.contains(me.id), "cu_nickname", cu.nickname, "cu_headimgurl", abs(cu.headimgurl),
                "context", c.context, "superid", c.superid, "su_nickname", su == null ? "" : su.nickname, "scontext", sup == null ? "" : sup.context);
    }

    /** CommentListBean. */
    JsonObject msgJson(Msg m) {
        User from = user(m.from), to = user(m.to);
        Video v = video(m.videoid);
        String t = String.valueOf(m.time);
        return o("id", m.id, "commentId", m.commentid, "createtime", t, "time", t, "updatetime", t, "type", m.type,
                "choicenickname", to.nickname, "context", m.context, "nickname", from.nickname, "headimgurl", abs(from.headimgurl),
                "suid", m.from, "coverurl", v == null ? "" : abs(v.coverurl), "bfurl", v == null ? "" : abs(v.url), "videoid", m.videoid,
                "isread", m.read ? "1" : "0");
    }

    JsonArray msgs(User me, String kind, int page, boolean markRead) {
        List<Msg> list = page(msgs.stream().filter(m -> m.to.equals(me.id) && (kind == null || m.kind.equals(kind)))
                .sorted(Comparator.comparingLong((Msg m) -> m.time).reversed()).collect(Collectors.toList()), page, StubServer.PAGE);
        JsonArray a = new JsonArray();
        for (Msg m : list) {
            a.add(msgJson(m));
            if (markRead) m.read = true;
        }
        return a;
    }

    JsonObject topicJson(JsonObject t) {
        JsonObject j = t.deepCopy();
        String id = t.get("id").getAsString();
        j.addProperty("img", abs(t.has("img") ? t.get("img").getAsString() : ""));
        j.addProperty("num", String.valueOf(videos.stream().filter(v -> v.topicid.equals(id)).count()));
        return j;
    }

    JsonArray topics(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject t : list) a.add(topicJson(t));
        return a;
    }

    /** A copy with its "img" made absolute (banners, adverts). */
    JsonArray withImg(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject t : list) {
            JsonObject j = t.deepCopy();
            JsonElement img = t.get("img");
            j.addProperty("img", abs(img == null ? "" : img.getAsString()));
            a.add(j);
        }
        return a;
    }
}
