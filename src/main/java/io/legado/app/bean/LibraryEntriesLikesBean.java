/*
 * Holds a parsed JSON response whose single key, list, carries book entries with the same fields
 * as the section entries in LibraryEntriesBean. Gson fills the private fields by reflection,
 * matching each capitalised field name to its JSON key exactly. Absent keys stay null, and no
 * value is converted or checked.
 */
package io.legado.app.bean;

import java.util.List;

public class LibraryEntriesLikesBean {

    /**
     * Null when the response has no list key, so callers should check before iterating.
     */
    private List<ListBean> list;

    /**
     * Returns the stored list itself, not a copy, so changes through it alter this bean.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Has the same field set as the entry classes in LibraryEntriesBean, but it does not implement
     * MultiItemEntity, so it reports no item type of its own.
     */
    public static class ListBean {
        private String Name;
        private String NameAlias;
        private String Cover;
        private String CategoriesA;
        private String CategoriesB;
        private String CategoriesC;
        private String Author;
        private String Audience;
        private String Status;
        /**
         * Object-typed, so Gson keeps the JSON type it finds, such as a String, a Double, a map or
         * a list, or null when the key is absent.
         */
        private Object Area;
        private String Description;
        private String UpdateTime;
        private String FollowCount;
        private String PraiseCount;
        /**
         * Counts and the score arrive and stay as strings. Parse them before comparing, since in
         * string order "9" comes after "10".
         */
        private String ScoreCount;
        private String Score;
        private String FootmarkCount;
        private String Version;
        private String ManhuafenId;
        private String NewestName;
        private String NewestCount;

        /**
         * Getters return stored values unchanged, or null for keys missing from the JSON.
         */
        public String getName() {
            return Name;
        }

        public String getNameAlias() {
            return NameAlias;
        }

        public String getCover() {
            return Cover;
        }

        public String getCategoriesA() {
            return CategoriesA;
        }

        public String getCategoriesB() {
            return CategoriesB;
        }

        public String getCategoriesC() {
            return CategoriesC;
        }

        public String getAuthor() {
            return Author;
        }

        public String getAudience() {
            return Audience;
        }

        public String getStatus() {
            return Status;
        }

        public Object getArea() {
            return Area;
        }

        public String getDescription() {
            return Description;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public String getFollowCount() {
            return FollowCount;
        }

        public String getPraiseCount() {
            return PraiseCount;
        }

        public String getScoreCount() {
            return ScoreCount;
        }

        public String getScore() {
            return Score;
        }

        public String getFootmarkCount() {
            return FootmarkCount;
        }

        public String getVersion() {
            return Version;
        }

        public String getManhuafenId() {
            return ManhuafenId;
        }

        public String getNewestName() {
            return NewestName;
        }

        public String getNewestCount() {
            return NewestCount;
        }

        /**
         * Setters just assign; Gson does not call them when parsing.
         */
        public void setName(String Name) {
            this.Name = Name;
        }

        public void setNameAlias(String NameAlias) {
            this.NameAlias = NameAlias;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public void setCategoriesA(String CategoriesA) {
            this.CategoriesA = CategoriesA;
        }

        public void setCategoriesB(String CategoriesB) {
            this.CategoriesB = CategoriesB;
        }

        public void setCategoriesC(String CategoriesC) {
            this.CategoriesC = CategoriesC;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public void setAudience(String Audience) {
            this.Audience = Audience;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public void setArea(Object Area) {
            this.Area = Area;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public void setFollowCount(String FollowCount) {
            this.FollowCount = FollowCount;
        }

        public void setPraiseCount(String PraiseCount) {
            this.PraiseCount = PraiseCount;
        }

        public void setScoreCount(String ScoreCount) {
            this.ScoreCount = ScoreCount;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public void setFootmarkCount(String FootmarkCount) {
            this.FootmarkCount = FootmarkCount;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        public void setManhuafenId(String ManhuafenId) {
            this.ManhuafenId = ManhuafenId;
        }

        public void setNewestName(String NewestName) {
            this.NewestName = NewestName;
        }

        public void setNewestCount(String NewestCount) {
            this.NewestCount = NewestCount;
        }
    }
}
