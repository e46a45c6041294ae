/*
 * Holds a response made of a list of book entries, each a set of descriptive fields with plain
 * getters and setters. Entries implement the multi-item interface and always report item type 2,
 * so a multi-type adapter maps every entry of this class to the same view type. Counts and scores
 * are Strings, and Area is an untyped Object.
 */
package io.legado.app.ui.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CommendBookReqponse {

    /**
     * Stays null until setList is called; getList returns the stored list itself, so callers must
     * handle null and any change they make is shared with this object.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Entries have no constructor logic: every field starts null and is filled only through its
     * setter.
     */
    public static class ListBean  implements MultiItemEntity {
        /**
         * Unlike the other fields, Area is typed as Object, so readers of getArea must check and
         * cast whatever value was stored.
         */
        private Object Area;
        private String Audience;
        private String Author;
        private String CategoriesA;
        private String CategoriesB;
        private String CategoriesC;
        private String Cover;
        private String Description;
        /**
         * FollowCount, FootmarkCount, NewestCount, PraiseCount, Score and ScoreCount are held as
         * text; sorting or comparing them numerically needs parsing, and callers must handle a
         * null or non-numeric value.
         */
        private String FollowCount;
        private String FootmarkCount;
        private String ManhuafenId;
        private String Name;
        private String NameAlias;
        private String NewestCount;
        private String NewestName;
        private String PraiseCount;
        private String Score;
        private String ScoreCount;
        private String Status;
        /**
         * UpdateTime is plain text as well, and no format is enforced on it here.
         */
        private String UpdateTime;
        private String Version;

        /**
         * Returns the stored object unchanged, possibly null.
         */
        public Object getArea() {
            return Area;
        }

        public String getAudience() {
            return Audience;
        }

        public String getAuthor() {
            return Author;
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

        public String getCover() {
            return Cover;
        }

        public String getDescription() {
            return Description;
        }

        public String getFollowCount() {
            return FollowCount;
        }

        public String getFootmarkCount() {
            return FootmarkCount;
        }

        public String getManhuafenId() {
            return ManhuafenId;
        }

        public String getName() {
            return Name;
        }

        public String getNameAlias() {
            return NameAlias;
        }

        public String getNewestCount() {
            return NewestCount;
        }

        public String getNewestName() {
            return NewestName;
        }

        public String getPraiseCount() {
            return PraiseCount;
        }

        public String getScore() {
            return Score;
        }

        public String getScoreCount() {
            return ScoreCount;
        }

        public String getStatus() {
            return Status;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public String getVersion() {
            return Version;
        }

        /**
         * Accepts any object, so nothing checks the type when Area is stored.
         */
        public void setArea(Object Area) {
            this.Area = Area;
        }

        public void setAudience(String Audience) {
            this.Audience = Audience;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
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

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public void setFollowCount(String FollowCount) {
            this.FollowCount = FollowCount;
        }

        public void setFootmarkCount(String FootmarkCount) {
            this.FootmarkCount = FootmarkCount;
        }

        public void setManhuafenId(String ManhuafenId) {
            this.ManhuafenId = ManhuafenId;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setNameAlias(String NameAlias) {
            this.NameAlias = NameAlias;
        }

        public void setNewestCount(String NewestCount) {
            this.NewestCount = NewestCount;
        }

        public void setNewestName(String NewestName) {
            this.NewestName = NewestName;
        }

        public void setPraiseCount(String PraiseCount) {
            this.PraiseCount = PraiseCount;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public void setScoreCount(String ScoreCount) {
            this.ScoreCount = ScoreCount;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        /**
         * 2 is the only type this class reports; changing it moves every entry to a different view
         * type in any adapter that maps types to layouts.
         */
        @Override
        public int getItemType() {
            return 2;
        }
    }
}
