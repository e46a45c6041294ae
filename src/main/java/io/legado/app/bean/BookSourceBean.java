/*
 * Holds a set of string, int and boolean settings plus five nested rule objects (search, explore,
 * book info, table of contents, content) as a plain mutable data object. Every field is private
 * and is reached only through a matching getter and setter that read or assign it directly. There
 * is no validation, conversion or defaulting beyond Java's own: null for strings and rule objects,
 * 0 for ints, false for booleans. Rule objects are stored by reference, so a caller that gets one
 * and changes it also changes this object. No accessor depends on another, so setters may be
 * called in any order.
 */
package io.legado.app.bean;

/**
 * Nothing is derived here, so each getter returns the last value passed to its setter, or the Java
 * default if the setter never ran.
 */
public class BookSourceBean {

    /**
     * Any string is accepted, including an empty one; passing null to setSearchUrl stores null.
     */
    private String searchUrl;
    /**
     * Null until setRuleSearch is called, so code that reaches into search rules through
     * getRuleSearch must check for null first.
     */
    private RuleSearchBean ruleSearch;
    /**
     * No range check is made, so any int, negatives included, is kept as given, and 0 is read back
     * before the setter runs.
     */
    private int bookSourceType;
    /**
     * Like bookSourceType and customOrder, this is a bare int that this class never compares or
     * sorts by.
     */
    private int weight;
    /**
     * Starts false, as does enabled, so isEnabledExplore and isEnabled read false until their
     * setters pass true.
     */
    private boolean enabledExplore;
    private String loginUrl;
    /**
     * Like ruleSearch, this is null until its setter runs; the five rule fields are independent,
     * so any subset of them may be set.
     */
    private RuleExploreBean ruleExplore;
    private String bookUrlPattern;
    private RuleTocBean ruleToc;
    /**
     * Kept as whatever string the caller supplies; this class does not check that it is a
     * well-formed URL.
     */
    private String bookSourceUrl;
    /**
     * Held as one string; this class does no splitting or parsing of it.
     */
    private String header;
    private RuleContentBean ruleContent;
    private boolean enabled;
    private int customOrder;
    private String exploreUrl;
    private RuleBookInfoBean ruleBookInfo;
    /**
     * bookSourceName and bookSourceGroup are free text with no trimming or emptiness check, so an
     * empty string is stored as is.
     */
    private String bookSourceName;
    private String bookSourceGroup;

    /**
     * Declared apart from the other fields, with its accessor pair at the very end of the class
     * after the nested rule types; as an int, it can hold at most 2147483647.
     */
    private int lastUpdateTime;

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public RuleSearchBean getRuleSearch() {
        return ruleSearch;
    }

    /**
     * Stores the given object itself rather than a copy, so later changes made through that
     * reference show up here; passing null clears the rule.
     */
    public void setRuleSearch(RuleSearchBean ruleSearchBean) {
        this.ruleSearch = ruleSearchBean;
    }

    public int getBookSourceType() {
        return bookSourceType;
    }

    public void setBookSourceType(int bookSourceType) {
        this.bookSourceType = bookSourceType;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isEnabledExplore() {
        return enabledExplore;
    }

    public void setEnabledExplore(boolean enabledExplore) {
        this.enabledExplore = enabledExplore;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public RuleExploreBean getRuleExplore() {
        return ruleExplore;
    }

    public void setRuleExplore(RuleExploreBean ruleExploreBean) {
        this.ruleExplore = ruleExploreBean;
    }

    public String getBookUrlPattern() {
        return bookUrlPattern;
    }

    public void setBookUrlPattern(String bookUrlPattern) {
        this.bookUrlPattern = bookUrlPattern;
    }

    public RuleTocBean getRuleToc() {
        return ruleToc;
    }

    public void setRuleToc(RuleTocBean ruleTocBean) {
        this.ruleToc = ruleTocBean;
    }

    public String getBookSourceUrl() {
        return bookSourceUrl;
    }

    public void setBookSourceUrl(String bookSourceUrl) {
        this.bookSourceUrl = bookSourceUrl;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public RuleContentBean getRuleContent() {
        return ruleContent;
    }

    public void setRuleContent(RuleContentBean ruleContentBean) {
        this.ruleContent = ruleContentBean;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCustomOrder() {
        return customOrder;
    }

    public void setCustomOrder(int customOrder) {
        this.customOrder = customOrder;
    }

    public String getExploreUrl() {
        return exploreUrl;
    }

    public void setExploreUrl(String exploreUrl) {
        this.exploreUrl = exploreUrl;
    }

    public RuleBookInfoBean getRuleBookInfo() {
        return ruleBookInfo;
    }

    public void setRuleBookInfo(RuleBookInfoBean ruleBookInfoBean) {
        this.ruleBookInfo = ruleBookInfoBean;
    }

    public String getBookSourceName() {
        return bookSourceName;
    }

    public void setBookSourceName(String bookSourceName) {
        this.bookSourceName = bookSourceName;
    }

    public String getBookSourceGroup() {
        return bookSourceGroup;
    }

    public void setBookSourceGroup(String bookSourceGroup) {
        this.bookSourceGroup = bookSourceGroup;
    }


    /**
     * This is a static nested type, so it can be created and filled without an outer instance; its
     * nine fields are plain strings stored exactly as set.
     */
    public static class RuleSearchBean {

        private String bookList;
        private String name;
        private String author;
        private String lastChapter;
        private String kind;
        private String bookUrl;
        private String wordCount;
        private String coverUrl;
        private String intro;

        public String getBookList() {
            return bookList;
        }

        public void setBookList(String bookList) {
            this.bookList = bookList;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getLastChapter() {
            return lastChapter;
        }

        public void setLastChapter(String lastChapter) {
            this.lastChapter = lastChapter;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getBookUrl() {
            return bookUrl;
        }

        public void setBookUrl(String bookUrl) {
            this.bookUrl = bookUrl;
        }

        public String getWordCount() {
            return wordCount;
        }

        public void setWordCount(String wordCount) {
            this.wordCount = wordCount;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }

    /**
     * Carries the same string fields as RuleSearchBean except wordCount, but the two types are
     * unrelated, so moving rules from one to the other means copying field by field.
     */
    public static class RuleExploreBean {

        private String bookList;
        private String name;
        private String author;
        private String intro;
        private String kind;
        private String lastChapter;
        private String coverUrl;
        private String bookUrl;

        public String getBookList() {
            return bookList;
        }

        public void setBookList(String bookList) {
            this.bookList = bookList;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getLastChapter() {
            return lastChapter;
        }

        public void setLastChapter(String lastChapter) {
            this.lastChapter = lastChapter;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getBookUrl() {
            return bookUrl;
        }

        public void setBookUrl(String bookUrl) {
            this.bookUrl = bookUrl;
        }
    }

    /**
     * Holds four string rules plus isVip and updateTime; none is parsed or checked here.
     */
    public static class RuleTocBean {

        private String chapterList;
        private String chapterName;
        private String chapterUrl;
        private String nextTocUrl;

        /**
         * A String, not a boolean, so getIsVip returns whatever text was set, or null before any
         * was.
         */
        private String isVip;
        private String updateTime;

        public String getChapterList() {
            return chapterList;
        }

        public void setChapterList(String chapterList) {
            this.chapterList = chapterList;
        }

        public String getChapterName() {
            return chapterName;
        }

        public void setChapterName(String chapterName) {
            this.chapterName = chapterName;
        }

        public String getChapterUrl() {
            return chapterUrl;
        }

        public void setChapterUrl(String chapterUrl) {
            this.chapterUrl = chapterUrl;
        }

        public String getNextTocUrl() {
            return nextTocUrl;
        }

        public void setNextTocUrl(String nextTocUrl) {
            this.nextTocUrl = nextTocUrl;
        }

        public String getIsVip() {
            return isVip;
        }

        /**
         * Accepts any string, an empty one included, without converting it.
         */
        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Holds just two strings, which follow the same null-until-set rule as every other field.
     */
    public static class RuleContentBean {

        private String content;
        private String nextContentUrl;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getNextContentUrl() {
            return nextContentUrl;
        }

        public void setNextContentUrl(String nextContentUrl) {
            this.nextContentUrl = nextContentUrl;
        }
    }

    /**
     * Has tocUrl where RuleSearchBean has bookList and bookUrl; its other seven fields match
     * RuleSearchBean's by name.
     */
    public static class RuleBookInfoBean {

        private String author;
        private String intro;
        private String kind;
        private String tocUrl;
        private String name;
        private String coverUrl;
        private String lastChapter;
        private String wordCount;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public String getTocUrl() {
            return tocUrl;
        }

        public void setTocUrl(String tocUrl) {
            this.tocUrl = tocUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getLastChapter() {
            return lastChapter;
        }

        public void setLastChapter(String lastChapter) {
            this.lastChapter = lastChapter;
        }

        public String getWordCount() {
            return wordCount;
        }

        public void setWordCount(String wordCount) {
            this.wordCount = wordCount;
        }
    }

    public int getLastUpdateTime() {
        return lastUpdateTime;
    }

    /**
     * Overwrites the stored value unconditionally; no comparison with the current value is made.
     */
    public void setLastUpdateTime(int lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
