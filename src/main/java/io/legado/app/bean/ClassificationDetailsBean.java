/*
 * Wraps one list of entry objects whose fields are mostly strings, counts, scores and times
 * included; only No is an int, and Area is an untyped Object. Each entry implements the adapter
 * library's MultiItemEntity, whose getItemType lets a multi-type list adapter choose a view type
 * per item; every entry here reports 2. The list is kept by reference and is null until setList is
 * called. No method derives or checks any value.
 */
package io.legado.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ClassificationDetailsBean {

    /**
     * Holds the caller's list itself, so adding to or removing from it elsewhere changes what
     * getList returns.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements MultiItemEntity {

        /**
         * Unlike every other field, this is typed Object, so a reader must check its runtime type
         * before using it as a string or anything else.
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
         * Counts such as this are strings, so comparing or adding them needs an explicit parse; as
         * text, "10" sorts before "9".
         */
        private String FollowCount;
        private String FootmarkCount;
        private String ManhuafenId;
        private String Name;
        private String NameAlias;
        private String NewestCount;
        private String NewestName;
        /**
         * The only numeric field; it reads 0 until setNo is called.
         */
        private int No;
        private String PraiseCount;
        /**
         * Also a string, so a score such as "8.5" must be parsed before any arithmetic.
         */
        private String Score;
        private String ScoreCount;
        private String Status;
        /**
         * Kept as text; no date parsing or time-zone handling happens here.
         */
        private String UpdateTime;
        private String Version;

        public Object getArea() {
            return Area;
        }

        public void setArea(Object Area) {
            // this. is required because the parameter has the same name as the field; without it,
            // the value would only be written back to the parameter.
            this.Area = Area;
        }

        public String getAudience() {
            return Audience;
        }

        public void setAudience(String Audience) {
            this.Audience = Audience;
        }

        public String getAuthor() {
            return Author;
        }

        public void setAuthor(String Author) {
            this.Author = Author;
        }

        public String getCategoriesA() {
            return CategoriesA;
        }

        public void setCategoriesA(String CategoriesA) {
            this.CategoriesA = CategoriesA;
        }

        public String getCategoriesB() {
            return CategoriesB;
        }

        public void setCategoriesB(String CategoriesB) {
            this.CategoriesB = CategoriesB;
        }

        public String getCategoriesC() {
            return CategoriesC;
        }

        public void setCategoriesC(String CategoriesC) {
            this.CategoriesC = CategoriesC;
        }

        public String getCover() {
            return Cover;
        }

        public void setCover(String Cover) {
            this.Cover = Cover;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public String getFollowCount() {
            return FollowCount;
        }

        public void setFollowCount(String FollowCount) {
            this.FollowCount = FollowCount;
        }

        public String getFootmarkCount() {
            return FootmarkCount;
        }

        public void setFootmarkCount(String FootmarkCount) {
            this.FootmarkCount = FootmarkCount;
        }

        public String getManhuafenId() {
            return ManhuafenId;
        }

        public void setManhuafenId(String ManhuafenId) {
            this.ManhuafenId = ManhuafenId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getNameAlias() {
            return NameAlias;
        }

        public void setNameAlias(String NameAlias) {
            this.NameAlias = NameAlias;
        }

        public String getNewestCount() {
            return NewestCount;
        }

        public void setNewestCount(String NewestCount) {
            this.NewestCount = NewestCount;
        }

        public String getNewestName() {
            return NewestName;
        }

        public void setNewestName(String NewestName) {
            this.NewestName = NewestName;
        }

        public int getNo() {
            return No;
        }

        public void setNo(int No) {
            this.No = No;
        }

        public String getPraiseCount() {
            return PraiseCount;
        }

        public void setPraiseCount(String PraiseCount) {
            this.PraiseCount = PraiseCount;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }

        public String getScoreCount() {
            return ScoreCount;
        }

        public void setScoreCount(String ScoreCount) {
            this.ScoreCount = ScoreCount;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String Status) {
            this.Status = Status;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public String getVersion() {
            return Version;
        }

        public void setVersion(String Version) {
            this.Version = Version;
        }

        @Override
        public int getItemType() {
            // A fixed constant for every entry, whatever its fields hold; HeadBean returns 6, so
            // an adapter given both kinds can tell them apart by this number.
            return 2;
        }
    }
}
