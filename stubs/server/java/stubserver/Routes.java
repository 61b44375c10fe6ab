// Stand-in for the app's backend API: one handler per path the app's ApiService and OkGo Api classes call, each computed from the request and State.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import stubserver.State.Code;
import stubserver.State.Comment;
import stubserver.State.User;
import stubserver.State.Video;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;

import static stubserver.State.o;
import static stubserver.State.page;
import static stubserver.StubServer.PAGE;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

final class Routes {
    private Routes() {
    }

    static void register(StubServer srv) {
        State st = srv.state;
        Map<String, Handler> r = srv.routes;

        // ---------- start, login, SMS ----------
        r.put("Start/adverPhoto", q -> ok("", o("photos", st.withImg(st.adverts))));
        r.put("Start/GetVersion", q -> {
            JsonObject a = st.appInfo.deepCopy();
            a.addProperty("androidAddr", st.abs(a.has("androidAddr") ? a.get("androidAddr").getAsString() : ""));
            return ok("", o("appInfo", a));
        });
        r.put("Start/login", q -> {
            User u = st.find(x -> !x.phone.isEmpty() && x.phone.equals(q.s("phone")));
            if (u == null) throw new Fail("该手机号未注册");
            if (u.password.isEmpty() || !u.password.equals(q.s("password"))) throw new Fail("密码错误");
            return login(st, u);
        });
        r.put("Start/loginByQQ", q -> thirdLogin(st, q, true));
        r.put("Start/loginByWx", q -> thirdLogin(st, q, false));
        r.put("Start/loginOut", q -> {
            st.tokens.remove(q.token);
            return ok("退出成功", null);
        });
        r.put("Start/sendmsg", q -> sms(st, q, "reg", u -> u != null ? "该手机号已注册" : null));
        r.put("Start/FPsendMsg", q -> sms(st, q, "fp", u -> u == null ? "该手机号未注册" : null));
        r.put("videouser/BHsendmsg", q -> {
            User me = q.need();
            return sms(st, q, "bind", u -> u != null && u != me ? "该手机号已绑定其他账号" : null);
        });
        r.put("Start/verifycode", q -> verify(st, q, "reg"));
        r.put("Start/fdverifycode", q -> verify(st, q, "fp"));
        r.put("Start/regAction", q -> {
            String phone = q.s("phone");
            verified(st, "reg", phone);
            if (st.find(x -> x.phone.equals(phone)) != null) throw new Fail("该手机号已注册");
            password(q);
            User u = new User();
            u.id = st.id();
            u.phone = u.loginname = phone;
            u.password = q.s("password");
            u.nickname = "用户" + phone.substring(phone.length() - 4);
            u.createDate = System.currentTimeMillis();
            st.users.add(u);
            st.codes.remove("reg:" + phone);
            return ok("注册成功", st.userJson(u, u));
        });
        r.put("Start/FBCorrection", q -> {
            String phone = q.s("phone");
            verified(st, "fp", phone);
            User u = st.find(x -> x.phone.equals(phone));
            if (u == null) throw new Fail("该手机号未注册");
            password(q);
            u.password = q.s("password");
            st.codes.remove("fp:" + phone);
            return ok("密码修改成功", null);
        });

        // ---------- account binding ----------
        r.put("videouser/management", q -> {
            User me = q.need();
            return ok("", o("loginname", me.loginname, "phone", me.phone, "QQ_Nick", me.qqNick, "WX_Nick", me.wxNick));
        });
        r.put("videouser/BHBangdingPhone", q -> {
            User me = q.need();
            String phone = q.s("phone");
            Code c = st.codes.get("bind:" + phone);
            if (c == null || expired(c)) throw new Fail("请先获取验证码");
            if (!c.code.equals(q.s("token"))) throw new Fail("验证码错误");
            if (st.find(x -> x != me && x.phone.equals(phone)) != null) throw new Fail("该手机号已绑定其他账号");
            me.phone = phone;
            st.codes.remove("bind:" + phone);
            return ok("绑定成功", null);
        });
        r.put("videouser/BHBangdingQQ", q -> bind(st, q, true));
        r.put("videouser/BHBangdingWX", q -> bind(st, q, false));
        r.put("videouser/unbindQQ", q -> {
            User me = q.need();
            if (me.qqUid.isEmpty()) throw new Fail("尚未绑定QQ");
            me.qqUid = me.qqNick = "";
            return ok("解绑成功", st.userJson(me, me));
        });
        r.put("videouser/unbindWX", q -> {
            User me = q.need();
            if (me.wxOpenId.isEmpty()) throw new Fail("尚未绑定微信");
            me.wxOpenId = me.wxNick = "";
            return ok("解绑成功", st.userJson(me, me));
        });

        // ---------- home and video actions ----------
        r.put("Home/mall", q -> ok("", o("ShortVideo", st.vids(page(st.videos(v -> true), q.page(), PAGE), q.me),
                "SowingMap", st.withImg(st.banners))));
        r.put("Home/videoinfo", q -> {
            Video v = video(st, q.s("id"));
            v.browse++;
            return ok("", o("isAttentUser", q.me != null && st.follows(q.me.id, v.userid), "isThumbVideo", q.me != null && v.likes.containsKey(q.me.id),
                    "num", st.commentsOf(v.id).size(), "video", st.videoDetail(v)));
        });
        r.put("Home/getCommentList", q -> {
            JsonArray a = new JsonArray();
            for (Comment c : page(st.commentsOf(video(st, q.s("videoid")).id), q.page(), PAGE)) a.add(st.commentJson(c, q.me));
            return ok("", o("commentList", a));
        });
        r.put("operation/doThumb", q -> {
            User me = q.need();
            Video v = video(st, q.s("videoid"));
            if (v.likes.remove(me.id) != null) {
                st.msgs.removeIf(m -> m.kind.equals("praise") && m.videoid.equals(v.id) && m.from.equals(me.id));
                return ok("取消点赞成功", null);
            }
            long now = System.currentTimeMillis();
            v.likes.put(me.id, now);
            st.liked(v, me.id, now);
            return ok("点赞成功", null);
        });
        r.put("operation/doComment", q -> {
            User me = q.need();
            Video v = video(st, q.s("videoid"));
            if (q.s("context").trim().isEmpty()) throw new Fail("评论内容不能为空");
            if (!q.s("superid").isEmpty() && st.comment(q.s("superid")) == null) throw new Fail("评论不存在");
            Comment c = new Comment();
            c.id = st.id();
            c.videoid = v.id;
            c.userid = me.id;
            c.context = q.s("context");
            c.superid = q.s("superid");
            c.atid = q.s("atid");
            c.time = System.currentTimeMillis();
            st.comments.add(c);
            st.commented(c);
            return ok("评论成功", st.commentJson(c, me));
        });
        r.put("operation/thumbToComment", q -> {
            User me = q.need();
            Comment c = st.comment(q.s("comid"));
            if (c == null) throw new Fail("评论不存在");
            if (c.likes.remove(me.id)) return ok("取消点赞成功", null);
            c.likes.add(me.id);
            return ok("点赞成功", null);
        });
        r.put("operation/doAttention", q -> {
            User me = q.need();
            User t = user(st, q.s("focusid"));
            if ("2".equals(q.s("type"))) {
                st.follows.removeIf(f -> f[0].equals(me.id) && f[1].equals(t.id));
                return ok("取消关注成功", null);
            }
            if (t == me) throw new Fail("不能关注自己");
            if (!st.follows(me.id, t.id)) st.follows.add(new String[]{me.id, t.id});
            return ok("关注成功", null);
        });
        r.put("videouser/reportUser", q -> {
            User me = q.need();
            User t = user(st, q.s("reportid"));
            if (!q.s("type").matches("[12]")) throw new Fail("举报类型不正确");
            st.reports.add(o("reporter", me.id, "reportid", t.id, "type", q.s("type"), "time", System.currentTimeMillis()));
            return ok("举报成功", null);
        });

        // ---------- uploads and publishing ----------
        r.put("uplooadFiles/uploadHeadimg", q -> {
            q.need();
            Part p = part(q, "image");
            return ok("上传成功", o("headImg", st.abs(srv.save(ext(p.filename, ".png"), p.data))));
        });
        r.put("uplooadFiles/uploadVideo", q -> {
            q.need();
            Part p = part(q, "video");
            String file = srv.save(ext(p.filename, ".mp4"), p.data), cover = srv.save(".png", StubServer.png(file.hashCode()));
            return ok("上传成功", o("viodeurl", st.abs(file), "coverurl", st.abs(cover), "videosize", String.valueOf(p.data.length),
                    "videospace", String.format("%.2fM", p.data.length / 1048576.0), "duration", String.valueOf(StubServer.duration(p.data))));
        });
        r.put("operation/sendVideo", q -> {
            User me = q.need();
            if (q.s("videourl").isEmpty()) throw new Fail("请先上传视频");
            if (!q.s("topicid").isEmpty() && st.topic(q.s("topicid")) == null) throw new Fail("话题不存在");
            Video v = new Video();
            v.id = st.id();
            v.userid = me.id;
            v.title = q.s("title");
            v.city = q.s("city");
            v.coverurl = q.s("coverurl");
            v.url = q.s("videourl");
            v.topicid = q.s("topicid");
            v.channelid = q.s("channelid");
            v.time = System.currentTimeMillis();
            st.videos.add(v);
            for (String at : q.s("atid").split(",")) if (!at.trim().isEmpty()) st.msg("at", 0, at.trim(), me.id, v.id, "", v.title, v.time);
            return ok("发布成功", st.videoJson(v, me));
        });
        r.put("videouser/deleteVideo", q -> {
            User me = q.need();
            Video v = video(st, q.s("videoid"));
            if (!v.userid.equals(me.id)) throw new Fail("只能删除自己的作品");
            st.videos.remove(v);
            st.comments.removeIf(c -> c.videoid.equals(v.id));
            st.msgs.removeIf(m -> m.videoid.equals(v.id));
            return ok("删除成功", my(st, me, me, 1));
        });

        // ---------- profiles and follows ----------
        r.put("videouser/getMycenter", q -> ok("", my(st, q.need(), q.me, 1)));
        r.put("operation/getUserDetail", q -> ok("", my(st, user(st, q.s("touserid")), q.me, q.page())));
        r.put("operation/getUserMoreWorks", q -> ok("", my(st, user(st, q.s("touserid")), q.me, q.page())));
        r.put("videouser/getMoreWorks", q -> ok("", my(st, target(st, q, "userid"), q.me, q.page())));
        r.put("videouser/getUserInfo", q -> {
            User me = q.need();
            return ok("", o("birthday", me.birthday.isEmpty() ? "1900-01-01" : me.birthday, "user", st.userJson(me, me)));
        });
        r.put("videouser/setInfo", q -> {
            User me = q.need();
            String b = q.s("birthday");
            if (!b.isEmpty() && State.millis(b) == 0) throw new Fail("生日格式不正确");
            if (!b.isEmpty()) me.birthday = b;
            if (!q.s("nickname").trim().isEmpty()) me.nickname = q.s("nickname").trim();
            if (q.s("gender").matches("[12]")) me.sex = Integer.parseInt(q.s("gender"));
            if (!q.s("province").isEmpty()) me.province = q.s("province");
            if (!q.s("city").isEmpty()) me.city = q.s("city");
            if (q.body.has("peosign")) me.peosign = q.s("peosign");
            return ok("修改成功", st.userJson(me, me));
        });
        r.put("videouser/setHeadImgurl", q -> {
            User me = q.need();
            if (q.s("headimgurl").isEmpty()) throw new Fail("头像地址为空");
            me.headimgurl = q.s("headimgurl");
            return ok("头像修改成功", null);
        });
        r.put("attent/myAttent", q -> ok("", o("attentUser", st.users(page(st.following(target(st, q, "userid").id), q.page(), PAGE), q.me))));
        r.put("attent/getFansUser", q -> ok("", o("fanslist", st.users(page(st.fans(target(st, q, "touserid").id), q.page(), PAGE), q.me))));
        r.put("videouser/getAttentionUser",
                q -> ok("", o("attentUserList", st.users(page(st.following(target(st, q, "userid").id), q.page(), PAGE), q.me))));
        r.put("attent/toAttentMall", q -> {
            User u = target(st, q, "userid");
            return ok("", o("attentUser", st.users(page(st.following(u.id), q.page(), PAGE), q.me),
                    "attentVideo", st.vids(page(st.videos(v -> st.follows(u.id, v.userid)), q.page(), PAGE), q.me)));
        });
        r.put("attent/mayToAttent", q -> ok("", o("recUser", st.users(st.users.stream()
                .filter(u -> u != q.me && (q.me == null || !st.follows(q.me.id, u.id)))
                .sorted(Comparator.comparing((User u) -> !u.recommend).thenComparing(u -> -st.fans(u.id).size()))
                .skip((q.page() - 1L) * PAGE).limit(PAGE).collect(Collectors.toList()), q.me))));

        // ---------- messages ----------
        r.put("videouser/getChoiceMessage", q -> ok("", o("videoChoiceList", st.msgs(q.need(), "at", q.page(), false))));
        r.put("videouser/getCommentMessage", q -> ok("", o("allContentList", st.msgs(q.need(), "comment", q.page(), true))));
        r.put("videouser/getZanMessage", q -> ok("", o("videoZanList", st.msgs(q.need(), "praise", q.page(), true))));
        r.put("videouser/myMessage", q -> ok("", o("allContentList", st.msgs(q.need(), null, q.page(), false))));
        r.put("videouser/changeReadStatus", q -> {
            User me = q.need();
            State.Msg m = st.msgs.stream().filter(x -> x.id.equals(q.s("readid")) && x.to.equals(me.id)).findFirst()
                    .orElseThrow(() -> new Fail("消息不存在"));
            m.read = true;
            return ok("已读", null);
        });

        // ---------- shares ----------
        r.put("shareThings/shareVideo", q -> {
            Video v = video(st, q.s("videoid"));
            v.share++;
            return share(st, "video", v.id, v.coverurl);
        });
        r.put("shareThings/shareUserCenter", q -> {
            User u = target(st, q, "userid");
            return share(st, "user", u.id, u.headimgurl);
        });
        r.put("shareThings/shareTopic", q -> {
            JsonObject t = topic(st, q.s("topicid"));
            return share(st, "topic", t.get("id").getAsString(), t.get("img").getAsString());
        });

        // ---------- topics, discover, search ----------
        r.put("videouser/getAllTopic", q -> ok("", o("topicList", st.topics(page(st.topics, q.page(), PAGE)))));
        r.put("discover/findMall", q -> {
            JsonArray list = new JsonArray();
            for (JsonObject t : page(st.topics, q.page(), PAGE)) {
                JsonObject j = st.topicJson(t);
                List<Video> vs = st.videos(v -> v.topicid.equals(j.get("id").getAsString()));
                list.add(o("topicid", j.get("id"), "tname", j.get("title"), "timg", j.get("img"), "tnum", j.get("num"), "video", st.vids(page(vs, 1, 6), q.me)));
            }
            return ok("", o("Carousel", st.withImg(st.banners), "VideoList", list));
        });
        r.put("discover/topicInfo", q -> topicPage(st, q));
        r.put("discover/getTopicVideo", q -> topicPage(st, q));
        r.put("discover/channel", q -> ok("", o("Channel", page(st.channels.stream()
                .sorted(Comparator.comparingInt(c -> Integer.parseInt(c.get("sort").getAsString()))).collect(Collectors.toList()), q.page(), PAGE))));
        r.put("discover/getChannel", q -> {
            String c = q.s("channelId");
            if (st.channels.stream().noneMatch(x -> x.get("id").getAsString().equals(c))) throw new Fail("频道不存在");
            return ok("", o("VideoList", st.vids(page(st.videos(v -> v.channelid.equals(c)), q.page(), PAGE), q.me)));
        });
        r.put("search/searchUser", q -> ok("", o("userlist", st.users(page(users(st, keyword(st, q)), q.page(), PAGE), q.me))));
        r.put("search/searchTopic", q -> ok("", o("topiclist", st.topics(page(topics(st, keyword(st, q)), q.page(), PAGE)))));
        r.put("search/searchVideo", q -> ok("", o("videolist", st.vids(page(videos(st, keyword(st, q)), q.page(), PAGE), q.me))));
        r.put("search/searchKeyword", q -> {
            String k = keyword(st, q);
            return ok("", o("userlist", st.users(page(users(st, k), q.page(), PAGE), q.me), "topiclist", st.topics(page(topics(st, k), q.page(), PAGE)),
                    "videolist", st.vids(page(videos(st, k), q.page(), PAGE), q.me)));
        });
        r.put("search/hotSearchHistory", q -> {
            JsonArray a = new JsonArray();
            st.searches.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(PAGE)
                    .forEach(e -> a.add(o("content", e.getKey(), "num", e.getValue())));
            return ok("", o("hotSearchlist", a));
        });

        // ---------- place suggestions (GET, the map service's reply: status 0 and result[]) ----------
        r.put("place/v2/suggestion", q -> {
            String k = q.s("query").trim();
            JsonArray a = new JsonArray();
            for (JsonObject p : st.places) {
                String city = p.get("city").getAsString();
                if (!k.isEmpty() && p.get("name").getAsString().contains(k)
                        && (!q.s("city_limit").equals("true") || city.isEmpty() || city.equals(q.s("region")))) a.add(p);
            }
            return o("status", 0, "message", "ok", "result", a);
        });
    }

    static JsonObject login(State st, User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        st.tokens.put(token, u.id);
        JsonObject d = st.userJson(u, u);
        d.addProperty("userid", u.id);
        d.addProperty("token", token);
        return ok("登录成功", d);
    }

    static JsonObject thirdLogin(State st, Req q, boolean qq) {
        String oid = q.s(qq ? "uid" : "openid");
        if (oid.isEmpty()) throw new Fail("授权信息缺失");
        User u = st.find(x -> oid.equals(qq ? x.qqUid : x.wxOpenId));
        if (u == null) {
            u = new User();
            u.id = st.id();
            u.loginname = (qq ? "qq" : "wx") + u.id;
            u.nickname = q.s("nickname");
            u.headimgurl = q.s(qq ? "figureurl_qq_2" : "headimgurl");
            u.province = q.s("province");
            u.city = q.s("city");
            u.country = q.s("country");
            u.sex = q.s(qq ? "gender" : "sex").matches("[12]") ? Integer.parseInt(q.s(qq ? "gender" : "sex")) : 0;
            u.createDate = System.currentTimeMillis();
            if (qq) {
                u.qqUid = oid;
                u.qqNick = u.nickname;
            } else {
                u.wxOpenId = oid;
                u.wxNick = u.nickname;
            }
            st.users.add(u);
        }
        return login(st, u);
    }

    static JsonObject bind(State st, Req q, boolean qq) {
        User me = q.need();
        String oid = q.s(qq ? "uid" : "openid");
        if (oid.isEmpty()) throw new Fail("授权信息缺失");
        if (st.find(x -> x != me && oid.equals(qq ? x.qqUid : x.wxOpenId)) != null) throw new Fail(qq ? "该QQ已绑定其他账号" : "该微信已绑定其他账号");
        if (qq) {
            me.qqUid = oid;
            me.qqNick = q.s("nickname");
        } else {
            me.wxOpenId = oid;
            me.wxNick = q.s("nickname");
        }
        return ok("绑定成功", st.userJson(me, me));
    }

    static JsonObject sms(State st, Req q, String purpose, Function<User, String> check) {
        String phone = q.s("phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String err = check.apply(st.find(x -> x.phone.equals(phone)));
        if (err != null) throw new Fail(err);
        q.setSession = UUID.randomUUID().toString().replace("-", "");
        st.newCode(phone, purpose, q.setSession);
        return ok("验证码已发送", null);
    }

    static boolean expired(Code c) {
        return System.currentTimeMillis() - c.time > 10 * 60 * 1000;
    }

    static JsonObject verify(State st, Req q, String purpose) {
        Code c = st.codes.get(purpose + ":" + q.s("phone"));
        if (c == null || expired(c)) throw new Fail("请先获取验证码");
        if (!c.session.equals(q.session)) throw new Fail("验证码已失效，请重新获取");
        if (!c.code.equals(q.s("verifycode"))) throw new Fail("验证码错误");
        c.verified = true;
        return ok("验证成功", null);
    }

    static void verified(State st, String purpose, String phone) {
        Code c = st.codes.get(purpose + ":" + phone);
        if (c == null || !c.verified || expired(c)) throw new Fail("请先验证手机号");
    }

    static void password(Req q) {
        String pw = q.s("password");
        if (pw.length() < 6 || pw.length() > 12) throw new Fail("密码长度为6-12位");
        if (!pw.equals(q.s("repassword"))) throw new Fail("两次输入的密码不一致");
    }

    static User user(State st, String id) {
        User u = st.user(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    /** The user named by a body field (an id, or the token some callers send there), else the caller. */
    static User target(State st, Req q, String key) {
        if (q.s(key).isEmpty()) return q.need();
        User u = st.byTokenOrId(q.s(key));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    static Video video(State st, String id) {
        Video v = st.video(id);
        if (v == null) throw new Fail("视频不存在");
        return v;
    }

    static JsonObject topic(State st, String id) {
        JsonObject t = st.topic(id);
        if (t == null) throw new Fail("话题不存在");
        return st.topicJson(t);
    }

    static Part part(Req q, String name) {
        Part p = q.parts.get(name);
        if (p == null || p.data.length == 0) throw new Fail("请选择文件");
        return p;
    }

    static String ext(String filename, String dflt) {
        int i = filename.lastIndexOf('.');
        return i < 0 ? dflt : filename.substring(i);
    }

    /** MyBean: the user, whether the caller follows them, unread flag (own profile), and a page of works and liked videos. */
    static JsonObject my(State st, User u, User me, int page) {
        List<Video> prod = st.videos(v -> v.userid.equals(u.id)), col = st.videos(v -> v.likes.containsKey(u.id));
        return o("user", st.userJson(u, me), "isattent", me != null && st.follows(me.id, u.id) ? "1" : "0", "isMsg", me == u && st.unread(u),
                "productionSize", prod.size(), "collectSize", col.size(),
                "production", st.vids(page(prod, page, PAGE), me), "collect", st.vids(page(col, page, PAGE), me));
    }

    static JsonObject topicPage(State st, Req q) {
        JsonObject t = topic(st, q.s("topicid"));
        String id = t.get("id").getAsString();
        return ok("", o("topicid", t, "video", st.vids(page(st.videos(v -> v.topicid.equals(id)), q.page(), PAGE), q.me)));
    }

    static String shareTitle(State st, String kind, String id) {
        if (kind.equals("video") && st.video(id) != null) {
            Video v = st.video(id);
            return v.title.isEmpty() ? st.user(v.userid).nickname + "的作品" : v.title;
        }
        if (kind.equals("user") && st.user(id) != null) return st.user(id).nickname + "的主页";
        if (kind.equals("topic") && st.topic(id) != null) return "#" + st.topic(id).get("title").getAsString();
        return null;
    }

    static JsonObject share(State st, String kind, String id, String img) {
        return ok("", o("MSG", shareTitle(st, kind, id), "URL", st.base + "share/" + kind + "/" + id, "IMG", st.abs(img)));
    }

    /** The keyword in lower case; each non-empty first-page search counts toward the hot searches. */
    static String keyword(State st, Req q) {
        String k = q.s("keyword").trim();
        if (!k.isEmpty() && q.page() == 1) st.searches.merge(k, 1, Integer::sum);
        return k.toLowerCase();
    }

    static List<User> users(State st, String k) {
        return st.users.stream().filter(u -> u.nickname.toLowerCase().contains(k) || u.loginname.toLowerCase().contains(k)).collect(Collectors.toList());
    }

    static List<JsonObject> topics(State st, String k) {
        return st.topics.stream().filter(t -> (t.get("title").getAsString() + " " + (t.has("details") ? t.get("details").getAsString() : ""))
                .toLowerCase().contains(k)).collect(Collectors.toList());
    }

    static List<Video> videos(State st, String k) {
        return st.videos(v -> (v.title + " " + v.detail + " " + st.user(v.userid).nickname).toLowerCase().contains(k));
    }
}
