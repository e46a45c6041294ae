/*
 * Part of stubs/server, the small working server that stands in for the app's back end
 * (app.net.ApiService) and for the book-source site. This class holds the books, book lists and
 * category groups read from data.json and does the filtering, sorting and paging that every list
 * answer is computed with.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Catalog {

    /** A book counts as new ("新作") when it first appeared at most this many days ago. */
    static final int NEW_DAYS = 180;
    static final long DAY = 86400L;

    /** One entry of a category group: its display name and its pinyin key. */
    static final class Named {
        final String name;
        final String pinyin;

        Named(String name, String pinyin) {
            this.name = name;
            this.pinyin = pinyin;
        }
    }

    static final class Book {
        String id, name, author, type, status, audience, area, intro;
        int channel;
        List<String> cats = new ArrayList<>();
        long follow, praise, scoreCount, collect, views, words;
        double score;
        int updDays, createdDays;
        long updateTime, createTime;
        List<String> chapters = new ArrayList<>();

        boolean isComic() {
            return "comic".equals(type);
        }

        String chapterName(int index) {
            return (isComic() ? "第" + (index + 1) + "话 " : "第" + (index + 1) + "章 ") + chapters.get(index);
        }

        String lastChapter() {
            return chapters.isEmpty() ? "" : chapterName(chapters.size() - 1);
        }
    }

    static final class BookList {
        String id, name, author, className, intro;
        int channel;
        long browse, collect;
        long updateTime, createTime;
        List<Book> books = new ArrayList<>();
    }

    final List<Book> books = new ArrayList<>();
    final Map<String, Book> byId = new LinkedHashMap<>();
    final List<BookList> bookLists = new ArrayList<>();
    final List<Named> categories = new ArrayList<>();
    final List<Named> statuses = new ArrayList<>();
    final List<Named> audiences = new ArrayList<>();
    final List<Named> areas = new ArrayList<>();
    final JsonObject categoryJson;
    final JsonArray rankings;
    final long loadedAt;

    Catalog(JsonObject data, long now) {
        loadedAt = now;
        categoryJson = data.getAsJsonObject("categories");
        readGroup(categoryJson.getAsJsonArray("all"), categories);
        readGroup(categoryJson.getAsJsonArray("status"), statuses);
        readGroup(categoryJson.getAsJsonArray("audience"), audiences);
        readGroup(categoryJson.getAsJsonArray("area"), areas);
        rankings = data.getAsJsonArray("rankings");
        for (JsonElement e : data.getAsJsonArray("books")) {
            JsonObject o = e.getAsJsonObject();
            Book b = new Book();
            b.id = str(o, "id");
            b.name = str(o, "name");
            b.author = str(o, "author");
            b.type = str(o, "type");
            b.channel = o.get("ch").getAsInt();
            for (JsonElement c : o.getAsJsonArray("cats")) b.cats.add(c.getAsString());
            b.status = str(o, "status");
            b.audience = str(o, "aud");
            b.area = str(o, "area");
            b.intro = str(o, "intro");
            b.follow = num(o, "follow");
            b.praise = num(o, "praise");
            b.score = o.has("score") ? o.get("score").getAsDouble() : 0;
            b.scoreCount = num(o, "scoreN");
            b.collect = num(o, "collect");
            b.views = num(o, "views");
            b.words = num(o, "words");
            b.updDays = (int) num(o, "upd");
            b.createdDays = (int) num(o, "created");
            // A fixed per-book offset inside the day keeps equal day counts apart and stable.
            long offset = Math.abs(b.id.hashCode() % 36000);
            b.updateTime = now - b.updDays * DAY - offset;
            b.createTime = now - b.createdDays * DAY - offset;
            for (JsonElement c : o.getAsJsonArray("chapters")) b.chapters.add(c.getAsString());
            books.add(b);
            byId.put(b.id, b);
        }
        for (JsonElement e : data.getAsJsonArray("bookLists")) {
            JsonObject o = e.getAsJsonObject();
            BookList l = new BookList();
            l.id = str(o, "id");
            l.name = str(o, "name");
            l.author = str(o, "author");
            l.className = str(o, "className");
            l.intro = str(o, "intro");
            l.channel = o.get("ch").getAsInt();
            l.browse = num(o, "browse");
            l.collect = num(o, "collect");
            l.updateTime = now - num(o, "upd") * DAY;
            l.createTime = now - num(o, "created") * DAY;
            for (JsonElement id : o.getAsJsonArray("books")) {
                Book b = byId.get(id.getAsString());
                if (b != null) l.books.add(b);
            }
            bookLists.add(l);
        }
    }

    private static void readGroup(JsonArray arr, List<Named> out) {
        for (JsonElement e : arr) {
            JsonObject o = e.getAsJsonObject();
            out.add(new Named(str(o, "Name"), str(o, "Pinyin")));
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    // ---------------------------------------------------------------- filters

    /**
     * Splits a filter parameter into its values. Values may be joined by ",", "_", "|" or spaces
     * (the drawer joins picks with ",", the preference tags with "_"). "", "all", "全部" and "-1"
     * mean "no filter" and give an empty list.
     */
    static List<String> tokens(String value) {
        List<String> out = new ArrayList<>();
        if (value == null) return out;
        for (String t : value.split("[,_|\\s]+")) {
            t = t.trim();
            if (t.isEmpty() || t.equalsIgnoreCase("all") || t.equals("全部") || t.equals("-1")) continue;
            out.add(t);
        }
        return out;
    }

    /**
     * Resolves filter values against a group: a value is a pinyin key, a display name, or a
     * 0-based index into the group (the drawer's classId). A value that names nothing resolves to
     * a key no book has, so an unknown filter finds nothing.
     */
    static List<String> resolve(String value, List<Named> group) {
        List<String> keys = new ArrayList<>();
        for (String t : tokens(value)) {
            String key = "\u0000" + t;
            for (int i = 0; i < group.size(); i++) {
                Named n = group.get(i);
                if (n.pinyin.equalsIgnoreCase(t) || n.name.equals(t) || String.valueOf(i).equals(t)) {
                    key = n.pinyin;
                    break;
                }
            }
            keys.add(key);
        }
        return keys;
    }

    /** Builds the filters a list parameter set asks for; an empty value adds none. */
    final class Filter {
        final List<Predicate<Book>> tests = new ArrayList<>();

        Filter channel(String channel) {
            String c = channel == null ? "" : channel.trim();
            if (c.equals("0") || c.equals("1")) {
                int ch = Integer.parseInt(c);
                tests.add(b -> b.channel == ch);
            }
            return this;
        }

        Filter category(String value) {
            List<String> keys = resolve(value, categories);
            if (!keys.isEmpty()) tests.add(b -> !Collections.disjoint(b.cats, keys));
            return this;
        }

        Filter status(String value) {
            List<String> keys = resolve(value, statuses);
            if (!keys.isEmpty()) tests.add(b -> keys.contains(b.status));
            return this;
        }

        Filter audience(String value) {
            List<String> keys = resolve(value, audiences);
            if (!keys.isEmpty()) tests.add(b -> keys.contains(b.audience));
            return this;
        }

        Filter area(String value) {
            List<String> keys = resolve(value, areas);
            if (!keys.isEmpty()) tests.add(b -> keys.contains(b.area));
            return this;
        }

        /** "1" updated within a month, "2" within half a year, "3" longer ago; several are OR-ed. */
        Filter updateTime(String value) {
            List<String> ts = tokens(value);
            if (ts.isEmpty()) return this;
            tests.add(b -> {
                for (String t : ts) {
                    if (t.equals("1") && b.updDays <= 30) return true;
                    if (t.equals("2") && b.updDays <= 182) return true;
                    if (t.equals("3") && b.updDays > 182) return true;
                }
                return false;
            });
            return this;
        }

        /**
         * Word-count buckets by index: "0" under 300k, "1" 300k to 1M, "2" 1M to 2M, "3" 2M and
         * more; several are OR-ed.
         */
        Filter words(String value) {
            List<String> ts = tokens(value);
            if (ts.isEmpty()) return this;
            tests.add(b -> {
                for (String t : ts) {
                    if (t.equals("0") && b.words < 300_000) return true;
                    if (t.equals("1") && b.words >= 300_000 && b.words < 1_000_000) return true;
                    if (t.equals("2") && b.words >= 1_000_000 && b.words < 2_000_000) return true;
                    if (t.equals("3") && b.words >= 2_000_000) return true;
                }
                return false;
            });
            return this;
        }

        /** The list kind of Cartoon/Ranking/recommend: "new" (first seen lately) or "finish". */
        Filter kind(String type) {
            String t = type == null ? "" : type.trim().toLowerCase(Locale.ROOT);
            if (t.equals("new")) tests.add(b -> b.createdDays <= NEW_DAYS);
            else if (t.equals("finish") || t.equals("end") || t.equals("wanjie")) tests.add(b -> "wanjie".equals(b.status));
            return this;
        }

        Filter type(String bookType) {
            if (bookType != null && !bookType.isEmpty()) tests.add(b -> bookType.equals(b.type));
            return this;
        }

        Filter add(Predicate<Book> p) {
            tests.add(p);
            return this;
        }

        List<Book> apply(List<Book> from) {
            List<Book> out = new ArrayList<>();
            outer:
            for (Book b : from) {
                for (Predicate<Book> p : tests) if (!p.test(b)) continue outer;
                out.add(b);
            }
            return out;
        }

        List<Book> apply() {
            return apply(books);
        }
    }

    Filter filter() {
        return new Filter();
    }

    // ---------------------------------------------------------------- sorting and paging

    /**
     * Sort orders by key. popular/popularity/hot (also "0"): followers; best/score (also "2"):
     * score; update/common/time (also "1"): last update; new: first seen; recommend: praise;
     * number/words: word count; collection: collections. Each is descending; an empty or unknown
     * key sorts by followers. Ties keep data order.
     */
    static Comparator<Book> order(String key) {
        String k = key == null ? "" : key.trim().toLowerCase(Locale.ROOT);
        Comparator<Book> c;
        switch (k) {
            case "best": case "score": case "praise": case "2":
                c = Comparator.comparingDouble((Book b) -> b.score).thenComparingLong(b -> b.scoreCount);
                break;
            case "update": case "common": case "time": case "updatetime": case "1":
                c = Comparator.comparingLong(b -> b.updateTime);
                break;
            case "new": case "newest": case "create":
                c = Comparator.comparingLong(b -> b.createTime);
                break;
            case "recommend":
                c = Comparator.comparingLong(b -> b.praise);
                break;
            case "number": case "words": case "wordcount":
                c = Comparator.comparingLong(b -> b.words);
                break;
            case "collection": case "collect":
                c = Comparator.comparingLong(b -> b.collect);
                break;
            default:
                c = Comparator.comparingLong(b -> b.follow);
        }
        return c.reversed();
    }

    static List<Book> sorted(List<Book> list, String key) {
        List<Book> out = new ArrayList<>(list);
        out.sort(order(key));
        return out;
    }

    static int intParam(String value, int def) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Page numbers start at 1; a page past the end is empty. */
    static <T> List<T> page(List<T> list, int page, int limit) {
        if (page < 1) page = 1;
        if (limit < 1) limit = 15;
        if (limit > 100) limit = 100;
        int from = (int) Math.min((long) (page - 1) * limit, list.size());
        int to = Math.min(from + limit, list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    // ---------------------------------------------------------------- records

    static String nameOf(String pinyin, List<Named> group) {
        for (Named n : group) if (n.pinyin.equals(pinyin)) return n.name;
        return pinyin;
    }

    static String date(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        return f.format(new Date(epochSeconds * 1000));
    }

    static String cover(String host, String id) {
        return "http://" + host + "/cover/" + id + ".png";
    }

    /** Comma-joined category names of a book. */
    String kinds(Book b) {
        List<String> names = new ArrayList<>();
        for (String c : b.cats) names.add(nameOf(c, categories));
        return String.join(",", names);
    }

    static String wordCount(long words) {
        if (words >= 10000) {
            return (words % 10000 == 0 ? String.valueOf(words / 10000) : String.format(Locale.ROOT, "%.1f", words / 10000.0)) + "万字";
        }
        return words + "字";
    }

    /**
     * The book record that the list beans read (ClassificationDetailsBean.ListBean, HeadBean,
     * ZhCommendResponse.ListBean, LibraryEntriesBean.*, LibraryEntriesLikesBean.ListBean).
     * no = rank (0 for no rank); groupType is left out when null.
     */
    JsonObject record(Book b, String host, int no, String groupType) {
        JsonObject o = new JsonObject();
        o.addProperty("ManhuafenId", b.id);
        o.addProperty("Name", b.name);
        o.addProperty("NameAlias", "");
        o.addProperty("Author", b.author);
        o.addProperty("Cover", cover(host, b.id));
        o.addProperty("Description", b.intro);
        for (int i = 0; i < 3; i++) {
            o.addProperty("Categories" + (char) ('A' + i), i < b.cats.size() ? nameOf(b.cats.get(i), categories) : "");
        }
        o.addProperty("Audience", nameOf(b.audience, audiences));
        o.addProperty("Area", nameOf(b.area, areas));
        o.addProperty("Status", nameOf(b.status, statuses));
        o.addProperty("UpdateTime", date(b.updateTime));
        o.addProperty("FollowCount", String.valueOf(b.follow));
        o.addProperty("PraiseCount", String.valueOf(b.praise));
        o.addProperty("Score", String.format(Locale.ROOT, "%.1f", b.score));
        o.addProperty("ScoreCount", String.valueOf(b.scoreCount));
        o.addProperty("FootmarkCount", String.valueOf(b.views));
        o.addProperty("Version", "1");
        o.addProperty("NewestName", b.lastChapter());
        o.addProperty("NewestCount", String.valueOf(b.chapters.size()));
        if (no > 0) o.addProperty("No", no);
        if (groupType != null) o.addProperty("groupType", groupType);
        return o;
    }

    JsonArray records(List<Book> list, String host, int firstRank, String groupType) {
        JsonArray arr = new JsonArray();
        int rank = firstRank;
        for (Book b : list) {
            arr.add(record(b, host, firstRank > 0 ? rank++ : 0, groupType));
        }
        return arr;
    }
}
