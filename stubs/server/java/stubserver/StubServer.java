// Stand-in for the app's backend server: a small HTTP server (JDK httpserver + Gson) answering every path the app calls, from the state in State.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE = 20;
    static final String LOGIN = "去登入哦~~";

    interface Handler {
        JsonObject handle(Req q) throws Exception;
    }

    /** A failed call: answered as {success:false, msg}. */
    static final class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    static final class Part {
        final String filename;
        final byte[] data;

        Part(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** One request: JSON body (or multipart parts), the token header and the SESSION cookie. */
    static final class Req {
        JsonObject body = new JsonObject();
        Map<String, Part> parts = new HashMap<>();
        String token = "", session = "", setSession;
        State.User me;

        String s(String k) {
            JsonElement e = body.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(s("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        State.User need() {
            if (me == null) throw new Fail(LOGIN);
            return me;
        }
    }

    final State state;
    final Path dir;
    final Map<String, Handler> routes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final HttpServer server;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "stubserver");
        t.setDaemon(true);
        return t;
    });

    private StubServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        dir = Files.createTempDirectory("stubserver");
        String seed = new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8);
        state = GSON.fromJson(seed, State.class);
        state.init("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        Matcher m = Pattern.compile("files/([A-Za-z0-9_.-]+)").matcher(seed);
        while (m.find()) {
            String n = m.group(1);
            Files.write(dir.resolve(n), n.endsWith(".mp4") ? mp4(8) : n.endsWith(".png") ? png(n.hashCode()) : new byte[0]);
        }
        Routes.register(this);
        server.createContext("/", this::serve);
        server.setExecutor(pool);
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The base URL with its trailing slash, e.g. http://127.0.0.1:8090/ */
    public String url() {
        return state.base;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try (java.util.stream.Stream<Path> files = Files.list(dir)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.delete(p);
            Files.delete(dir);
        } catch (Exception ignored) {
        }
    }

    /** The last SMS code sent to this phone (any purpose), or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.lastCodes.get(phone);
        }
    }

    /** Sets the version record the app compares with its own version code (state 1 = forced update). */
    public void setAppVersion(int androidVersionCode, String aversion, int forced) {
        synchronized (state) {
            state.appInfo.addProperty("androidVersionCode", androidVersionCode);
            state.appInfo.addProperty("aversion", aversion);
            state.appInfo.addProperty("state", forced);
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("[stubserver] listening on " + s.url());
    }

    static Path seedFile() throws Exception {
        String p = System.getProperty("stubserver.seed");
        if (p != null) return Paths.get(p);
        for (Path x = Paths.get("").toAbsolutePath(); x != null; x = x.getParent()) {
            Path f = x.resolve("stubs/server/seed.json");
            if (Files.exists(f)) return f;
        }
        throw new FileNotFoundException("stubs/server/seed.json (set -Dstubserver.seed)");
    }

    private void serve(HttpExchange ex) {
        try {
            byte[] in = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            Matcher share = Pattern.compile("(?:^|/)share/(\\w+)/(\\w+)$").matcher(path);
            if (share.find()) {
                String title;
                synchronized (state) {
                    title = Routes.shareTitle(state, share.group(1), share.group(2));
                    title = title == null ? null : title.replace("&", "&amp;").replace("<", "&lt;");
                }
                send(ex, title == null ? 404 : 200, "text/html; charset=utf-8", (title == null ? "not found"
                        : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>")
                        .getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            int f = path.startsWith("files/") ? 0 : path.contains("/files/") ? path.indexOf("/files/") + 1 : -1;
            if (f >= 0 && ex.getRequestMethod().matches("GET|HEAD")) {
                Path file = dir.resolve(path.substring(f + 6).replaceAll("[^A-Za-z0-9_.-]", ""));
                if (Files.isRegularFile(file)) {
                    String type = URLConnection.guessContentTypeFromName(file.toString());
                    send(ex, 200, type == null ? (file.toString().endsWith(".mp4") ? "video/mp4" : "application/octet-stream") : type,
                            Files.readAllBytes(file), null);
                } else send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            Handler h = null;
            String[] seg = path.split("/");
            for (int i = 0; i < seg.length && h == null; i++) h = routes.get(String.join("/", Arrays.copyOfRange(seg, i, seg.length)));
            if (h == null) {
                send(ex, 404, "application/json; charset=utf-8", json(fail("HTTP 404")), null);
                return;
            }
            Req q = new Req();
            q.token = header(ex, "token");
            Matcher c = Pattern.compile("(?:^|;)\\s*SESSION=([^;]*)").matcher(header(ex, "Cookie"));
            q.session = c.find() ? c.group(1).trim() : header(ex, "Cookie").contains("=") ? "" : header(ex, "Cookie");
            String ct = header(ex, "Content-Type");
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) for (String kv : query.split("&")) {
                String[] p = kv.split("=", 2);
                q.body.addProperty(URLDecoder.decode(p[0], "UTF-8"), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
            }
            if (ct.startsWith("multipart/")) q.parts = multipart(in, ct);
            else if (in.length > 0) {
                JsonElement e = new JsonParser().parse(new String(in, StandardCharsets.UTF_8));
                if (e.isJsonObject()) q.body = e.getAsJsonObject();
            }
            JsonObject reply;
            synchronized (state) {
                q.me = state.user(state.tokens.getOrDefault(q.token, ""));
                try {
                    reply = h.handle(q);
                } catch (Fail e) {
                    reply = fail(e.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=utf-8", json(reply),
                    q.setSession == null ? null : "SESSION=" + q.setSession + "; Path=/; HttpOnly");
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", json(fail(String.valueOf(e))), null);
            } catch (Exception ignored) {
                ex.close();
            }
        }
    }

    static JsonObject ok(String msg, Object data) {
        return State.o("success", true, "error", false, "msg", msg, "data", data == null ? new JsonObject() : data);
    }

    static JsonObject fail(String msg) {
        return State.o("success", false, "error", true, "msg", msg);
    }

    private static byte[] json(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String cookie) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        if (cookie != null) ex.getResponseHeaders().add("Set-Cookie", cookie);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, body.length == 0 || head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Map<String, Part> multipart(byte[] b, String contentType) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        Map<String, Part> parts = new HashMap<>();
        if (!bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        for (int i = indexOf(b, delim, 0); i >= 0 && i + delim.length + 2 <= b.length && b[i + delim.length] != '-'; ) {
            int hs = i + delim.length + 2, he = indexOf(b, crlf2, hs), next = he < 0 ? -1 : indexOf(b, delim, he + 4);
            if (next < 0) break;
            String head = new String(b, hs, he - hs, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) parts.put(name.group(1), new Part(file.find() ? file.group(1) : "", Arrays.copyOfRange(b, he + 4, next - 2)));
            i = next;
        }
        return parts;
    }

    /** Saves an uploaded or generated file and returns its path relative to the base URL. */
    String save(String ext, byte[] data) throws Exception {
        String name = "up" + state.id() + ext.replaceAll("[^A-Za-z0-9.]", "");
        Files.write(dir.resolve(name), data);
        return "files/" + name;
    }

    static byte[] png(int rgb) throws Exception {
        BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = im.getGraphics();
        g.setColor(new Color(rgb & 0xffffff));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    /** A tiny MP4 header (ftyp + moov/mvhd) carrying only a duration. */
    static byte[] mp4(int seconds) {
        ByteBuffer b = ByteBuffer.allocate(136);
        b.putInt(20).put("ftypisom".getBytes(StandardCharsets.ISO_8859_1)).putInt(512).put("isom".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(116).put("moov".getBytes(StandardCharsets.ISO_8859_1)).putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x10000).putShort((short) 0x100);
        return b.array();
    }

    /** Duration in seconds from an MP4's mvhd box, 0 when there is none. */
    static long duration(byte[] f) {
        int i = indexOf(f, "mvhd".getBytes(StandardCharsets.ISO_8859_1), 0);
        if (i < 0 || i + 36 > f.length) return 0;
        ByteBuffer b = ByteBuffer.wrap(f);
        boolean v1 = f[i + 4] == 1;
        long scale = b.getInt(i + (v1 ? 24 : 16)) & 0xffffffffL, dur = v1 ? b.getLong(i + 28) : b.getInt(i + 20) & 0xffffffffL;
        return scale == 0 ? 0 : dur / scale;
    }
}
