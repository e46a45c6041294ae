/*
 * Holds a parsed JSON response with two objects, man and woman. Each carries four string values
 * under the keys number, collection, popularity and recommend. The two nested classes have the
 * same shape, so a field added to one must be added to the other for both sides to be parsed
 * alike.
 */
package io.legado.app.bean;

public class RankingListBean {
    /**
     * A single object, not a list as in RankingListCoverBean; null if the key is absent from the
     * response.
     */
    private ManBean man;
    private WomanBean woman;

    public ManBean getMan() {
        return man;
    }

    public WomanBean getWoman() {
        return woman;
    }

    public void setMan(ManBean man) {
        this.man = man;
    }

    public void setWoman(WomanBean woman) {
        this.woman = woman;
    }

    public static class ManBean {
        /**
         * All four values stay strings exactly as received, and nothing here parses them into
         * numbers.
         */
        private String number;
        private String collection;
        private String popularity;
        private String recommend;

        public String getNumber() {
            return number;
        }

        public String getCollection() {
            return collection;
        }

        public String getPopularity() {
            return popularity;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }
    }

    /**
     * Same fields as ManBean, filled from the woman key.
     */
    public static class WomanBean {
        private String number;
        private String collection;
        private String popularity;
        private String recommend;

        public String getNumber() {
            return number;
        }

        public String getCollection() {
            return collection;
        }

        public String getPopularity() {
            return popularity;
        }

        public String getRecommend() {
            return recommend;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setCollection(String collection) {
            this.collection = collection;
        }

        public void setPopularity(String popularity) {
            this.popularity = popularity;
        }

        public void setRecommend(String recommend) {
            this.recommend = recommend;
        }
    }
}
