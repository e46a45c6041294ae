/*
 * Holds a parsed JSON response with two lists, man and woman, of short book records. Gson fills
 * the fields by exact name, so the capitalised fields BookName, Author, Cover and Key must match
 * the JSON keys. Absent keys leave null.
 */
package io.legado.app.bean;

import java.util.List;

public class RankingListCoverBean {
    /**
     * These are lists, unlike the single objects in RankingListBean; each is null when its key is
     * missing.
     */
    private List<ManBean> man;
    private List<WomanBean> woman;

    public List<ManBean> getMan() {
        return man;
    }

    public List<WomanBean> getWoman() {
        return woman;
    }

    public void setMan(List<ManBean> man) {
        this.man = man;
    }

    public void setWoman(List<WomanBean> woman) {
        this.woman = woman;
    }

    public static class ManBean {

        private String BookName;
        private String Author;
        private String Cover;
        /**
         * Stored and returned as the raw string; nothing here interprets it.
         */
        private String Key;

        public String getBookName() {
            return BookName;
        }

        public String getAuthor() {
            return Author;
        }

        public String getCover() {
            return Cover;
        }

        public String getKey() {
            return Key;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }
    }

    /**
     * Same shape as ManBean, filled from the woman list.
     */
    public static class WomanBean {

        private String BookName;
        private String Author;
        private String Cover;
        private String Key;

        public String getBookName() {
            return BookName;
        }

        public String getAuthor() {
            return Author;
        }

        public String getCover() {
            return Cover;
        }

        public String getKey() {
            return Key;
        }

        public void setBookName(String BookName) {
            this.BookName = BookName;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public void setKey(String Key) {
            this.Key = Key;
        }
    }
}
