/*
 * stubs/server: a small WORKING server that stands in for the app's back end, which cannot be
 * had. It answers every path of app.net.ApiService (envelope io.legado.app.network.Response)
 * and serves the book-source site that the imported book sources point at (/site/...), plus
 * cover pictures (/cover/<id>.png), the texts as web pages (/page/<tag>) and a package file for
 * every .apk link (/download/<name>.apk, such as Update.DownUrl). All answers are
 * computed from one data file, stubs/server/data.json (override: -Dstub.data=<path>), and the
 * request's parameters: real filtering, sorting and paging, no canned answers.
 *
 * Binds 127.0.0.1 only. Run it with `java -cp <classes>:<gson.jar> stubserver.StubServer [port]`
 * from the project root (default port 18765), or from a test with StubServer.start(port) and
 * stop(). Tests steer it through startConfig() / setStartOverride(...) (kill switch, forced
 * update, splash), adList(cateTag) (own banners) and read feedback().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StubServer {

    public static final int DEFAULT_PORT = 18765;
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final Gson PRETTY = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    private final Path dataPath;
    private final JsonObject data;
    private final Catalog catalog;
    private final Api api;
    private final Site site;
    private final byte[] png;
    private final Object lock = new Object();
    private JsonObject startConfig;
    private Map<String, JsonArray> ads;
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;

    private StubServer(Path dataPath) throws IOException {
        this.dataPath = dataPath;
        this.data = readData(dataPath);
        this.catalog = new Catalog(data, System.currentTimeMillis() / 1000);
        this.site = new Site(catalog, data.getAsJsonArray("sources"));
        this.api = new Api(this, catalog);
        this.png = solidPng();
        reset();
    }

    /** The data file: system property stub.data, else stubs/server/data.json (from the working directory). */
    public static Path dataPath() {
        return Paths.get(System.getProperty("stub.data", DEFAULT_DATA));
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) over dataPath(); returns at once. */
    public static StubServer start(int port) {
        return start(port, dataPath());
    }

    /** Starts a server on 127.0.0.1:port over the given data file; returns at once. */
    public static StubServer start(int port, Path data) {
        try {
            StubServer s = new StubServer(data);
            s.listen(port);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port + ": " + e, e);
        }
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        AtomicInteger n = new AtomicInteger();
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Stops serving and frees the port. */
    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    /** The port served on. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's ApiService is pointed at, e.g. "http://127.0.0.1:18765/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    // ---------------------------------------------------------------- state the tests steer

    /** Restores the start config and the ads of data.json and forgets the stored feedback. */
    public void reset() {
        synchronized (lock) {
            startConfig = data.getAsJsonObject("start").deepCopy();
            ads = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("ads").entrySet()) {
                ads.put(e.getKey(), e.getValue().getAsJsonArray().deepCopy());
            }
            feedback.clear();
        }
    }

    /**
     * The live start config that Common/Init/start answers (StartRet's fields). Edit it to test
     * the kill switch (StopServer.Code != 0), a forced update (Update.LowVerCode above the app's
     * version code) or an own splash (AppScreen). With no DeviceId key the server makes one up;
     * set DeviceId "" to test the retry on an empty one.
     */
    public JsonObject startConfig() {
        return startConfig;
    }

    /**
     * Sets one value of the start config by a dotted path, e.g. ("StopServer.Code", 1),
     * ("Update.LowVerCode", "99999"), ("AppScreen", adList("AppScreen")). Objects on the way are
     * created; a null value removes the key.
     */
    public void setStartOverride(String path, Object value) {
        synchronized (lock) {
            String[] keys = path.split("\\.");
            JsonObject o = startConfig;
            for (int i = 0; i < keys.length - 1; i++) {
                JsonElement next = o.get(keys[i]);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    o.add(keys[i], next);
                }
                o = next.getAsJsonObject();
            }
            String last = keys[keys.length - 1];
            if (value == null) o.remove(last);
            else o.add(last, value instanceof JsonElement ? ((JsonElement) value).deepCopy() : GSON.toJsonTree(value));
        }
    }

    JsonObject startConfigCopy() {
        synchronized (lock) {
            return startConfig.deepCopy();
        }
    }

    /**
     * The live ad list of a cateTag (BannerS, BookshelfIcon, BookshelfFloatAd, AppScreen, ...) that
     * App/Adv/getInfoByCateTag answers; an unknown tag gets a new empty list. Items are
     * AdInfoRet.BannerAdItem: Id, Name, CateTag, AdvType, ShowType, ImgUrl, JumpUrl, LTime,
     * ApiPlatform, ApiPlatformId, StartTime, EndTime (epoch seconds).
     */
    public JsonArray adList(String cateTag) {
        synchronized (lock) {
            return ads.computeIfAbsent(cateTag, k -> new JsonArray());
        }
    }

    /** The feedback stored by Novel/Feedback/question, oldest first: maps of Id, Content, Mobile, Time. */
    public List<Map<String, String>> feedback() {
        synchronized (lock) {
            List<Map<String, String>> out = new ArrayList<>();
            for (Map<String, String> f : feedback) out.add(Collections.unmodifiableMap(new LinkedHashMap<>(f)));
            return out;
        }
    }

    JsonArray adListCopy(String cateTag) {
        synchronized (lock) {
            JsonArray a = ads.get(cateTag);
            return a == null ? new JsonArray() : a.deepCopy();
        }
    }

    int addFeedback(String content, String mobile) {
        synchronized (lock) {
            Map<String, String> f = new LinkedHashMap<>();
            int id = feedback.size() + 1;
            f.put("Id", String.valueOf(id));
            f.put("Content", content);
            f.put("Mobile", mobile);
            f.put("Time", String.valueOf(System.currentTimeMillis() / 1000));
            feedback.add(f);
            return id;
        }
    }

    /** The book sources as getCartoonList answers them, for a host such as "127.0.0.1:18765". */
    public JsonArray bookSources(String host) {
        return site.sources(host);
    }

    JsonObject data() {
        return data;
    }

    Site site() {
        return site;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex, port());
            if (r.path.startsWith("/cover/")) {
                send(ex, 200, "image/png", png);
            } else if (r.path.startsWith("/site/")) {
                Site.Answer a = site.answer(r);
                sendJson(ex, a.code, a.body, r.host);
            } else if (r.path.startsWith("/download/") && r.path.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (r.path.startsWith("/page/")) {
                page(ex, r);
            } else {
                sendJson(ex, 200, api.answer(r), r.host);
            }
        } catch (RuntimeException e) {
            JsonObject env = new JsonObject();
            env.addProperty("Status", 500);
            env.add("Result", null);
            env.addProperty("ErrorMsg", "服务器错误: " + e);
            env.addProperty("ServerTime", System.currentTimeMillis() / 1000);
            env.addProperty("isCache", false);
            sendJson(ex, 200, env, "127.0.0.1:" + port());
        } finally {
            ex.close();
        }
    }

    /** /page/<tag>: a text of data.json's "currency" (agreements, event page) as an HTML page. */
    private void page(HttpExchange ex, Req r) throws IOException {
        String tag = r.path.substring("/page/".length());
        JsonObject texts = data.getAsJsonObject("currency");
        if (!texts.has(tag)) {
            send(ex, 404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject t = texts.getAsJsonObject(tag);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Catalog.str(t, "Title")
                + "</title></head><body>" + Catalog.str(t, "Content") + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.replace("{{host}}", "http://" + r.host).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement body, String host) throws IOException {
        // "{{host}}" in data strings stands for this server as the client reached it.
        String json = GSON.toJson(body).replace("{{host}}", "http://" + host);
        send(ex, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- data and picture

    static JsonObject readData(Path path) throws IOException {
        if (!Files.isRegularFile(path)) {
            throw new IOException("data file not found: " + path.toAbsolutePath()
                    + " (run from the project root or set -Dstub.data=<path>)");
        }
        try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            JsonReader reader = new JsonReader(in);
            reader.setLenient(true); // allows comments in the data file
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** A small zip archive with a manifest entry, served for every /download/*.apk (not installable). */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("stub package".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** One small solid-colour PNG, served for every /cover/ path. */
    private static byte[] solidPng() throws IOException {
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(0x4A, 0x90, 0xE2).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- command line

    /**
     * `StubServer [port]` serves until killed (default 18765).
     * `StubServer --sources <host:port>` prints the book sources for that host and exits
     * (how src/main/assets/comicSource.json is made: --sources localhost:18765).
     */
    public static void main(String[] args) throws Exception {
        if (args.length >= 1 && args[0].equals("--sources")) {
            String host = args.length >= 2 ? args[1] : "localhost:" + DEFAULT_PORT;
            StubServer s = new StubServer(dataPath());
            System.out.println(PRETTY.toJson(s.bookSources(host)));
            return;
        }
        int port = args.length >= 1 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("stub server on " + s.baseUrl() + " (data " + s.dataPath.toAbsolutePath() + ")");
        new CountDownLatch(1).await();
    }
}
