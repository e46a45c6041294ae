/*
 * Part of stubs/server, the small working server that stands in for the app's back end. This
 * class answers every path of app.net.ApiService, with the method and the parameter names the
 * interface declares, computing each Result from data.json and the request's parameters. Every
 * answer is the envelope io.legado.app.network.Response reads:
 * {"Status":200,"Result":...,"ErrorMsg":null,"ServerTime":<epoch seconds>,"isCache":false}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Catalog.Book;
import stubserver.Catalog.BookList;

final class Api {

    /** A non-200 answer: the envelope carries status and message (and Result, when given). */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonElement result;

        ApiError(int status, String message) {
            this(status, message, JsonNull.INSTANCE);
        }

        ApiError(int status, String message, JsonElement result) {
            super(message);
            this.status = status;
            this.result = result;
        }
    }

    interface Handler {
        JsonElement handle(Req r) throws ApiError;
    }

    static final class Route {
        final String method;
        final Handler handler;

        Route(String method, Handler handler) {
            this.method = method;
            this.handler = handler;
        }
    }

    private final StubServer server;
    private final Catalog cat;
    final Map<String, Route> routes = new LinkedHashMap<>();

    Api(StubServer server, Catalog cat) {
        this.server = server;
        this.cat = cat;
        get("Common/Common/getCartoonList", this::cartoonList);
        post("App/Adv/getInfoByCateTag", this::adInfo);
        get("Novel/BookLists/getInfo", this::bookListDetail);
        get("Novel/BookLists/search", this::searchBookLists);
        get("Cartoon/Home/getCommonList", this::commonList);
        get("Cartoon/Home/bookcase", this::bookcase);
        get("Cartoon/Ranking/getList", this::rankingList);
        get("Novel/Category/leaderboardList", this::novelLeaderboard);
        get("Cartoon/Category/leaderboardList", this::cartoonLeaderboard);
        get("Cartoon/Ranking/recommend", this::recommend);
        get("Cartoon/Category/getList", this::categoryList);
        post("App/Currency/getInfoByTag", this::currencyInfo);
        get("Cartoon/Home/likeList", this::likeList);
        get("Cartoon/Home/getInfo", this::libraryEntries);
        get("Common/Init/checkVersion", this::checkVersion);
        get("Common/Common/getDicInfoByKey", this::dicInfo);
        post("Novel/Feedback/question", this::feedback);
        get("Novel/Ranking/listMsg", this::rankingCovers);
        get("Common/Init/start", this::start);
        post("App/Currency/problem", this::problem);
    }

    private void get(String path, Handler h) {
        routes.put(path, new Route("GET", h));
    }

    private void post(String path, Handler h) {
        routes.put(path, new Route("POST", h));
    }

    /**
     * Finds the route of a request path. The path may carry a prefix before the ApiService path
     * (a base URL such as http://host/api/), so a path that ends in "/" + a route matches it.
     */
    Route find(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        Route r = routes.get(p);
        if (r != null) return r;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (p.endsWith("/" + e.getKey())) return e.getValue();
        }
        return null;
    }

    /** Answers one request with the envelope. */
    JsonObject answer(Req r) {
        Route route = find(r.path);
        int status = 200;
        String error = null;
        JsonElement result = JsonNull.INSTANCE;
        if (route == null) {
            status = 404;
            error = "接口不存在: " + r.path;
        } else if (!route.method.equals(r.method)) {
            status = 405;
            error = "请求方式错误: " + r.path + " 只接受 " + route.method;
        } else {
            try {
                result = route.handler.handle(r);
            } catch (ApiError e) {
                status = e.status;
                error = e.getMessage();
                result = e.result;
            }
        }
        JsonObject env = new JsonObject();
        env.addProperty("Status", status);
        env.add("Result", result == null ? JsonNull.INSTANCE : result);
        if (error == null) env.add("ErrorMsg", JsonNull.INSTANCE);
        else env.addProperty("ErrorMsg", error);
        env.addProperty("ServerTime", System.currentTimeMillis() / 1000);
        env.addProperty("isCache", false);
        return env;
    }

    // ---------------------------------------------------------------- start, config, texts

    /** Common/Init/start?width&height: the start config of data.json as edited by the tests. */
    private JsonElement start(Req r) {
        JsonObject cfg = server.startConfigCopy();
        if (!cfg.has("DeviceId")) {
            // No DeviceId in the config: give one derived from the screen size and client.
            cfg.addProperty("DeviceId", "dev" + sha1(r.get("width") + "x" + r.get("height") + "|" + r.userAgent).substring(0, 16));
        }
        return cfg;
    }

    /** Common/Init/checkVersion: the Update part of the start config (StartRet.UpdateBean). */
    private JsonElement checkVersion(Req r) throws ApiError {
        JsonElement u = server.startConfigCopy().get("Update");
        if (u == null || !u.isJsonObject()) throw new ApiError(201, "没有版本信息");
        return u;
    }

    /** Common/Common/getCartoonList: the book sources, a top-level JSON array. */
    private JsonElement cartoonList(Req r) {
        return server.site().sources(r.host);
    }

    /** Common/Common/getDicInfoByKey?key: one dictionary entry as ShareConfigBean {Key,Name,Value}. */
    private JsonElement dicInfo(Req r) throws ApiError {
        String key = r.get("key");
        JsonObject dict = server.data().getAsJsonObject("dict");
        if (key.isEmpty() || !dict.has(key)) throw new ApiError(201, "没有该配置: " + key);
        JsonObject o = dict.getAsJsonObject(key).deepCopy();
        o.addProperty("Key", key);
        return o;
    }

    /** App/Adv/getInfoByCateTag (form cateTag): AdInfoRet {list} of that tag; unknown tag: empty. */
    private JsonElement adInfo(Req r) throws ApiError {
        String tag = r.get("cateTag");
        if (tag.isEmpty()) throw new ApiError(400, "缺少参数 cateTag");
        JsonObject o = new JsonObject();
        o.add("list", server.adListCopy(tag));
        return o;
    }

    /** App/Currency/getInfoByTag (form tag): WebViewBean {Tag,Title,Content}. */
    private JsonElement currencyInfo(Req r) throws ApiError {
        String tag = r.get("tag");
        JsonObject texts = server.data().getAsJsonObject("currency");
        if (tag.isEmpty() || !texts.has(tag)) throw new ApiError(201, "没有该内容: " + tag);
        JsonObject o = texts.getAsJsonObject(tag).deepCopy();
        o.addProperty("Tag", tag);
        return o;
    }

    /** App/Currency/problem (POST): ProblemBean {list:[{Title,Content}]}. */
    private JsonElement problem(Req r) {
        JsonObject o = new JsonObject();
        o.add("list", server.data().getAsJsonArray("problems").deepCopy());
        return o;
    }

    /** Novel/Feedback/question (form Content, Mobile): stores the feedback; BaseBean {Id}. */
    private JsonElement feedback(Req r) throws ApiError {
        String content = r.get("Content").trim();
        String mobile = r.get("Mobile").trim();
        if (content.isEmpty()) throw new ApiError(400, "反馈内容不能为空");
        if (mobile.isEmpty()) throw new ApiError(400, "手机号不能为空");
        int id = server.addFeedback(content, mobile);
        JsonObject o = new JsonObject();
        o.addProperty("Id", String.valueOf(id));
        return o;
    }

    // ---------------------------------------------------------------- categories and rankings

    /** Cartoon/Category/getList: BooksClassificationBean {all,status,audience,area}. */
    private JsonElement categoryList(Req r) {
        return cat.categoryJson.deepCopy();
    }

    /**
     * Novel/Ranking/listMsg: RankingListCoverBean {man,woman}, for each ranking of data.json the
     * top book of that channel in that ranking's order: {BookName,Author,Cover,Key,Title}.
     */
    private JsonElement rankingCovers(Req r) {
        JsonObject o = new JsonObject();
        String[] keys = {"man", "woman"};
        for (int ch = 0; ch < 2; ch++) {
            JsonArray arr = new JsonArray();
            List<Book> channel = cat.filter().channel(String.valueOf(ch)).apply();
            for (JsonElement e : cat.rankings) {
                JsonObject rk = e.getAsJsonObject();
                List<Book> top = Catalog.sorted(channel, Catalog.str(rk, "sort"));
                if (top.isEmpty()) continue;
                Book b = top.get(0);
                JsonObject item = new JsonObject();
                item.addProperty("BookName", b.name);
                item.addProperty("Author", b.author);
                item.addProperty("Cover", Catalog.cover(r.host, b.id));
                item.addProperty("Key", Catalog.str(rk, "Key"));
                item.addProperty("Title", Catalog.str(rk, "Title"));
                arr.add(item);
            }
            o.add(keys[ch], arr);
        }
        return o;
    }

    // ---------------------------------------------------------------- book lists of the stack room

    private static int limit(Req r, int def) {
        int l = r.getInt("limit", def);
        return l < 1 ? def : l;
    }

    /** {list:[...]} of one page, ranks counted over the whole list when ranked. */
    private JsonObject listPage(Req r, List<Book> all, boolean ranked, String groupType, int defLimit) {
        int page = Math.max(1, r.getInt("page", 1));
        int limit = Math.min(100, limit(r, defLimit));
        List<Book> items = Catalog.page(all, page, limit);
        JsonObject o = new JsonObject();
        o.add("list", cat.records(items, r.host, ranked ? (page - 1) * limit + 1 : 0, groupType));
        o.addProperty("total", all.size());
        return o;
    }

    /** Cartoon/Ranking/getList?type&channelId&page&limit: the channel's books ranked by type. */
    private JsonElement rankingList(Req r) {
        List<Book> all = cat.filter().channel(r.get("channelId")).apply();
        return listPage(r, Catalog.sorted(all, r.get("type")), true, null, 15);
    }

    /**
     * Novel/Category/leaderboardList?status&nums&updatetime&sort&cateid&page&limit: both
     * channels, filtered by status, word-count bucket, update time and category, ranked by sort.
     */
    private JsonElement novelLeaderboard(Req r) {
        List<Book> all = cat.filter().status(r.get("status")).words(r.get("nums"))
                .updateTime(r.get("updatetime")).category(r.get("cateid")).apply();
        return listPage(r, Catalog.sorted(all, r.get("sort")), true, null, 15);
    }

    /**
     * Cartoon/Category/leaderboardList?channelId&status&audience&area&category&order&page&limit:
     * the classification browse.
     */
    private JsonElement cartoonLeaderboard(Req r) {
        List<Book> all = cat.filter().channel(r.get("channelId")).status(r.get("status"))
                .audience(r.get("audience")).area(r.get("area")).category(r.get("category")).apply();
        return listPage(r, Catalog.sorted(all, r.get("order")), true, null, 15);
    }

    /**
     * Cartoon/Ranking/recommend?type&channelId&status&updatetime&audience&area&category&order&page
     * &limit: type "new" keeps books first seen in the last 180 days (newest first unless order
     * says otherwise), "finish" keeps finished books; other types filter nothing and sort by type
     * when order is empty.
     */
    private JsonElement recommend(Req r) {
        String type = r.get("type");
        List<Book> all = cat.filter().kind(type).channel(r.get("channelId")).status(r.get("status"))
                .updateTime(r.get("updatetime")).audience(r.get("audience")).area(r.get("area"))
                .category(r.get("category")).apply();
        String order = r.get("order");
        if (order.isEmpty()) order = type.equalsIgnoreCase("finish") ? "popular" : type;
        return listPage(r, Catalog.sorted(all, order), false, null, 15);
    }

    // ---------------------------------------------------------------- home

    /** The books of a channel whose categories meet the preference tags ("_"-joined pinyins). */
    private List<Book> preferred(String channel, String category) {
        return cat.filter().channel(channel).category(category).apply();
    }

    /** Up to n books: first from preferred, then from fill, each book once. */
    private static List<Book> fill(List<Book> preferred, List<Book> fill, int n) {
        Set<Book> out = new LinkedHashSet<>();
        for (Book b : preferred) if (out.size() < n) out.add(b);
        for (Book b : fill) if (out.size() < n) out.add(b);
        return new ArrayList<>(out);
    }

    /**
     * Cartoon/Home/getInfo?channelId&category: LibraryEntriesBean. banner: the channel's 5 most
     * praised; recommend: 6 best scored among the preferred categories (topped up from the
     * channel); new: 6 newest; complete: 6 most followed finished; popular: 6 most followed.
     */
    private JsonElement libraryEntries(Req r) {
        String ch = r.get("channelId");
        List<Book> channel = cat.filter().channel(ch).apply();
        JsonObject o = new JsonObject();
        o.add("banner", cat.records(Catalog.page(Catalog.sorted(channel, "recommend"), 1, 5), r.host, 0, "banner"));
        o.add("recommend", cat.records(fill(Catalog.sorted(preferred(ch, r.get("category")), "best"),
                Catalog.sorted(channel, "best"), 6), r.host, 0, "recommend"));
        o.add("new", cat.records(Catalog.page(Catalog.sorted(channel, "new"), 1, 6), r.host, 0, null));
        o.add("complete", cat.records(Catalog.page(Catalog.sorted(cat.filter().kind("finish").apply(channel), "popular"), 1, 6), r.host, 0, null));
        o.add("popular", cat.records(Catalog.page(Catalog.sorted(channel, "popular"), 1, 6), r.host, 0, null));
        return o;
    }

    /**
     * Cartoon/Home/getCommonList?limit&channelId&category&page: ZhCommendResponse {total,list},
     * the channel's books in the preferred categories, most followed first.
     */
    private JsonElement commonList(Req r) {
        List<Book> all = Catalog.sorted(preferred(r.get("channelId"), r.get("category")), "popular");
        return listPage(r, all, false, "common", 9);
    }

    /**
     * Cartoon/Home/bookcase?channelId&category: BookShelfCommendResponse {list:[{Name,Author,
     * Cover}]}, 4 books for a first shelf: the preferred categories' most followed, topped up from
     * the channel.
     */
    private JsonElement bookcase(Req r) {
        String ch = r.get("channelId");
        List<Book> picks = fill(Catalog.sorted(preferred(ch, r.get("category")), "popular"),
                Catalog.sorted(cat.filter().channel(ch).apply(), "popular"), 4);
        JsonArray arr = new JsonArray();
        for (Book b : picks) {
            JsonObject o = new JsonObject();
            o.addProperty("Name", b.name);
            o.addProperty("Author", b.author);
            o.addProperty("Cover", Catalog.cover(r.host, b.id));
            arr.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", arr);
        return o;
    }

    /**
     * Cartoon/Home/likeList?category&channelId&page: LibraryEntriesLikesBean {list}. category is
     * a book (id or name: books sharing a category with it, itself left out) or category pinyins.
     */
    private JsonElement likeList(Req r) {
        String key = r.get("category");
        Book ref = cat.byId.get(key);
        if (ref == null) for (Book b : cat.books) if (b.name.equals(key)) ref = b;
        List<Book> all;
        if (ref != null) {
            Book self = ref;
            all = cat.filter().channel(r.get("channelId"))
                    .add(b -> b != self && !Collections.disjoint(b.cats, self.cats)).apply();
        } else {
            all = preferred(r.get("channelId"), key);
        }
        return listPage(r, Catalog.sorted(all, "popular"), false, null, 10);
    }

    // ---------------------------------------------------------------- Novel/BookLists

    /**
     * Novel/BookLists/search?search&channelId&page: BookListRet
     * {list:[{Id,Name,Nums,Covers,Tag,...}],total}, 20 a page, the lists of the channel whose name
     * holds the key (an empty key: all of them, the channel tabs' browse). No match at all: Status 201 (the screen shows its empty view); a page
     * past the end: 200 with an empty list.
     */
    private JsonElement searchBookLists(Req r) throws ApiError {
        String key = r.get("search").trim();
        String ch = r.get("channelId");
        List<BookList> hits = new ArrayList<>();
        for (BookList l : cat.bookLists) {
            if ((ch.equals("0") || ch.equals("1")) && l.channel != Integer.parseInt(ch)) continue;
            if (l.name.toLowerCase().contains(key.toLowerCase())) hits.add(l);
        }
        JsonObject o = new JsonObject();
        JsonArray arr = new JsonArray();
        for (BookList l : Catalog.page(hits, r.getInt("page", 1), 20)) {
            JsonObject item = new JsonObject();
            item.addProperty("Id", l.id);
            item.addProperty("Name", l.name);
            item.addProperty("Description", l.intro);
            item.addProperty("Nums", String.valueOf(l.books.size()));
            JsonArray covers = new JsonArray();
            for (int i = 0; i < Math.min(3, l.books.size()); i++) covers.add(Catalog.cover(r.host, l.books.get(i).id));
            item.add("Covers", covers);
            item.add("Tag", tags(l));
            arr.add(item);
        }
        o.add("list", arr);
        o.addProperty("total", hits.size());
        if (hits.isEmpty()) throw new ApiError(201, "没有找到相关书单", o);
        return o;
    }

    /**
     * Novel/BookLists/getInfo?yousuuId&page: BookListDetailRet {info,total,list,man}, 10 books a
     * page. info's Tag: the list's labels (tags).
     */
    private JsonElement bookListDetail(Req r) throws ApiError {
        String id = r.get("yousuuId");
        BookList list = null;
        for (BookList l : cat.bookLists) if (l.id.equals(id)) list = l;
        if (list == null) throw new ApiError(404, "书单不存在: " + id);
        JsonObject info = new JsonObject();
        info.addProperty("Id", list.id);
        info.addProperty("YousuuId", list.id);
        info.addProperty("Name", list.name);
        info.addProperty("RecNums", String.valueOf(list.books.size()));
        info.addProperty("BrowseNums", String.valueOf(list.browse));
        info.addProperty("collectionNums", String.valueOf(list.collect));
        info.addProperty("ClassName", list.className);
        info.addProperty("ChannelId", String.valueOf(list.channel));
        info.addProperty("Author", list.author);
        info.addProperty("Version", "1");
        info.addProperty("CreateTime", Catalog.date(list.createTime));
        info.addProperty("UpdateTime", Catalog.date(list.updateTime));
        info.addProperty("Description", list.intro);
        info.add("Tag", tags(list));

        JsonArray arr = new JsonArray();
        for (Book b : Catalog.page(list.books, r.getInt("page", 1), 10)) {
            JsonObject item = new JsonObject();
            item.addProperty("Id", b.id);
            item.addProperty("Nums", String.valueOf(b.words));
            item.addProperty("Name", b.name);
            item.addProperty("Description", b.intro);
            item.addProperty("CateId", b.cats.isEmpty() ? "" : b.cats.get(0));
            item.addProperty("CateName", b.cats.isEmpty() ? "" : Catalog.nameOf(b.cats.get(0), cat.categories));
            item.addProperty("Cover", Catalog.cover(r.host, b.id));
            item.addProperty("YousuuId", list.id);
            item.addProperty("Author", b.author);
            // 0 连载中, 1 已完结 (BookListDetailAdapter)
            item.addProperty("Status", "wanjie".equals(b.status) ? "1" : "0");
            arr.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("info", info);
        o.addProperty("total", list.books.size());
        o.add("list", arr);
        o.add("man", new JsonArray());
        return o;
    }

    /** A list's labels: the four categories most of its books are in, as TagBean objects. */
    private JsonArray tags(BookList list) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Book b : list.books) for (String c : b.cats) counts.merge(c, 1, Integer::sum);
        List<Map.Entry<String, Integer>> tags = new ArrayList<>(counts.entrySet());
        tags.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray tagArr = new JsonArray();
        for (Map.Entry<String, Integer> t : tags.subList(0, Math.min(4, tags.size()))) {
            JsonObject tag = new JsonObject();
            int index = 0;
            for (int i = 0; i < cat.categories.size(); i++) if (cat.categories.get(i).pinyin.equals(t.getKey())) index = i;
            tag.addProperty("className", Catalog.nameOf(t.getKey(), cat.categories));
            tag.addProperty("classPinyin", t.getKey());
            tag.addProperty("classId", index);
            tag.addProperty("count", t.getValue());
            tagArr.add(tag);
        }
        return tagArr;
    }

    static String sha1(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
