/*
 * Part of stubs/server, the small working server that stands in for the app's back end. This
 * class is the book-source site that the imported book sources point at, under /site/<source>/:
 * search by key (paged), a book's info, its table of contents, a chapter, and an explore kind's
 * list (paged), all in JSON that the sources' JsonPath rules read. It also builds the book-source
 * entries themselves (Common/Common/getCartoonList and the asset comicSource.json).
 *
 * searchUrl and the explore URLs of a source are host-relative paths such as
 * /site/comic/search?key={{key}}&page={{page}}, and bookSourceUrl is http://<host>/site/comic; the
 * bookUrl, tocUrl and chapterUrl values in the answers are absolute.
 *
 * Each source of data.json has a "site" part (not sent to the app): id, the book type it serves
 * and the shape of its answers. Shape "data" answers {"data":[...]} / {"data":{...}} with fields
 * name, author, kind, coverUrl, intro, lastChapter, bookUrl, wordCount (toc: name, url; chapter:
 * name, content). Shape "result" answers {"result":{"books":[...]}} / {"result":{"book":{...}}}
 * with fields title, writer, tags, cover, summary, latest, link, words, catalog (toc:
 * result.chapters[] of title, link; chapter: result.title, result.text).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.Catalog.Book;

final class Site {

    static final int PAGE_SIZE = 10;

    /** An answer of the site: HTTP status and a JSON body. */
    static final class Answer {
        final int code;
        final JsonElement body;

        Answer(int code, JsonElement body) {
            this.code = code;
            this.body = body;
        }
    }

    private final Catalog cat;
    private final JsonArray sourceDefs;

    Site(Catalog cat, JsonArray sourceDefs) {
        this.cat = cat;
        this.sourceDefs = sourceDefs;
    }

    /**
     * The book sources in the BookSourceBean format, bookSourceUrl made absolute with the given
     * host ("127.0.0.1:18765" gives http://127.0.0.1:18765/site/comic).
     */
    JsonArray sources(String host) {
        JsonArray out = new JsonArray();
        for (JsonElement e : sourceDefs) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            s.remove("site");
            s.addProperty("bookSourceUrl", "http://" + host + Catalog.str(s, "bookSourceUrl"));
            out.add(s);
        }
        return out;
    }

    private JsonObject def(String id) {
        for (JsonElement e : sourceDefs) {
            JsonObject site = e.getAsJsonObject().getAsJsonObject("site");
            if (site != null && id.equals(Catalog.str(site, "id"))) return site;
        }
        return null;
    }

    /** Answers /site/<source>/<action>. */
    Answer answer(Req r) {
        // Segments after "site": source, then action. searchUrl and exploreUrl are host-relative
        // paths (/site/<source>/search?...), right for a reader that resolves them against
        // bookSourceUrl as URLs; a reader that appends them to bookSourceUrl asks for
        // /site/<source>/site/<source>/search, so a repeated "site/<source>" is skipped, as are
        // empty segments.
        List<String> seg = new ArrayList<>();
        for (String p : r.path.split("/")) if (!p.isEmpty()) seg.add(p);
        if (seg.size() < 3) return error(404, "no such page");
        String sid = seg.get(1);
        int at = 2;
        while (at + 1 < seg.size() && seg.get(at).equals("site") && seg.get(at + 1).equals(sid)) at += 2;
        String action = at < seg.size() ? seg.get(at) : "";
        JsonObject site = def(sid);
        if (site == null) return error(404, "no such source: " + sid);
        String type = Catalog.str(site, "type");
        boolean shapeData = !"result".equals(Catalog.str(site, "shape"));
        String base = "http://" + r.host + "/site/" + sid;
        List<Book> mine = cat.filter().type(type).apply();
        switch (action) {
            case "search": {
                String key = r.get("key").trim().toLowerCase(Locale.ROOT);
                List<Book> hits = new ArrayList<>();
                if (!key.isEmpty()) {
                    for (Book b : mine) {
                        if (b.name.toLowerCase(Locale.ROOT).contains(key) || b.author.toLowerCase(Locale.ROOT).contains(key)) hits.add(b);
                    }
                }
                return list(r, Catalog.sorted(hits, "popular"), base, shapeData);
            }
            case "explore": {
                String kind = r.get("kind");
                List<Book> all;
                String order = "popular";
                switch (kind) {
                    case "hot": all = mine; break;
                    case "new": all = mine; order = "new"; break;
                    case "end": all = cat.filter().kind("finish").apply(mine); break;
                    case "boy": all = cat.filter().channel("0").apply(mine); break;
                    case "girl": all = cat.filter().channel("1").apply(mine); break;
                    default:
                        // a category pinyin; an unknown kind finds nothing
                        all = kind.isEmpty() ? new ArrayList<>() : cat.filter().category(kind).apply(mine);
                }
                return list(r, Catalog.sorted(all, order), base, shapeData);
            }
            case "book": {
                Book b = find(mine, r.get("id"));
                if (b == null) return error(404, "no such book: " + r.get("id"));
                JsonObject info = item(b, base, r.host, shapeData);
                if (shapeData) {
                    info.addProperty("tocUrl", base + "/toc?id=" + b.id);
                    info.addProperty("status", Catalog.nameOf(b.status, cat.statuses));
                    return wrap(info, "data", shapeData, "book");
                }
                info.addProperty("catalog", base + "/toc?id=" + b.id);
                info.addProperty("state", Catalog.nameOf(b.status, cat.statuses));
                return wrap(info, "data", shapeData, "book");
            }
            case "toc": {
                Book b = find(mine, r.get("id"));
                if (b == null) return error(404, "no such book: " + r.get("id"));
                JsonArray arr = new JsonArray();
                for (int i = 0; i < b.chapters.size(); i++) {
                    JsonObject c = new JsonObject();
                    c.addProperty(shapeData ? "index" : "no", i);
                    c.addProperty(shapeData ? "name" : "title", b.chapterName(i));
                    c.addProperty(shapeData ? "url" : "link", base + "/chapter?id=" + b.id + "&index=" + i);
                    arr.add(c);
                }
                return wrap(arr, "data", shapeData, "chapters");
            }
            case "chapter": {
                Book b = find(mine, r.get("id"));
                int index = r.getInt("index", -1);
                if (b == null || index < 0 || index >= b.chapters.size()) return error(404, "no such chapter");
                JsonObject c = new JsonObject();
                c.addProperty(shapeData ? "name" : "title", b.chapterName(index));
                c.addProperty(shapeData ? "content" : "text", content(b, index, r.host));
                return wrap(c, "data", shapeData, null);
            }
            default:
                return error(404, "no such page: " + action);
        }
    }

    private static Book find(List<Book> books, String id) {
        for (Book b : books) if (b.id.equals(id)) return b;
        return null;
    }

    /** A chapter's text: picture tags for a comic, paragraphs for a novel. */
    private static String content(Book b, int index, String host) {
        StringBuilder sb = new StringBuilder();
        if (b.isComic()) {
            for (int p = 1; p <= 3; p++) {
                sb.append("<img src=\"http://").append(host).append("/cover/").append(b.id).append('-')
                        .append(index + 1).append('-').append(p).append(".png\">\n");
            }
        } else {
            sb.append(b.chapterName(index)).append('\n');
            sb.append("　　").append(b.intro).append('\n');
            sb.append("　　").append(b.chapters.get(index)).append("，故事在这里翻开新的一页。").append('\n');
            sb.append("　　（").append(b.name).append(" · ").append(b.author).append("）");
        }
        return sb.toString();
    }

    /** One book of a search or explore list, or the body of a book's info. */
    private JsonObject item(Book b, String base, String host, boolean shapeData) {
        JsonObject o = new JsonObject();
        o.addProperty("id", b.id);
        o.addProperty(shapeData ? "name" : "title", b.name);
        o.addProperty(shapeData ? "author" : "writer", b.author);
        o.addProperty(shapeData ? "kind" : "tags", cat.kinds(b));
        o.addProperty(shapeData ? "coverUrl" : "cover", Catalog.cover(host, b.id));
        o.addProperty(shapeData ? "intro" : "summary", b.intro);
        o.addProperty(shapeData ? "lastChapter" : "latest", b.lastChapter());
        o.addProperty(shapeData ? "bookUrl" : "link", base + "/book?id=" + b.id);
        o.addProperty(shapeData ? "wordCount" : "words", Catalog.wordCount(b.words));
        return o;
    }

    private Answer list(Req r, List<Book> all, String base, boolean shapeData) {
        int page = Math.max(1, r.getInt("page", 1));
        int limit = r.getInt("limit", PAGE_SIZE);
        JsonArray arr = new JsonArray();
        for (Book b : Catalog.page(all, page, limit < 1 ? PAGE_SIZE : limit)) arr.add(item(b, base, r.host, shapeData));
        JsonObject o = new JsonObject();
        if (shapeData) {
            o.addProperty("code", 0);
            o.addProperty("page", page);
            o.addProperty("total", all.size());
            o.add("data", arr);
        } else {
            JsonObject res = new JsonObject();
            res.addProperty("page", page);
            res.addProperty("total", all.size());
            res.add("books", arr);
            o.addProperty("status", "ok");
            o.add("result", res);
        }
        return new Answer(200, o);
    }

    /** Shape "data": {"code":0,"data":x}; shape "result": {"status":"ok","result":{inner:x}} or {"result":x}. */
    private static Answer wrap(JsonElement x, String dataKey, boolean shapeData, String inner) {
        JsonObject o = new JsonObject();
        if (shapeData) {
            o.addProperty("code", 0);
            o.add(dataKey, x);
        } else {
            o.addProperty("status", "ok");
            if (inner == null) {
                o.add("result", x);
            } else {
                JsonObject res = new JsonObject();
                res.add(inner, x);
                o.add("result", res);
            }
        }
        return new Answer(200, o);
    }

    private static Answer error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return new Answer(code, o);
    }
}
