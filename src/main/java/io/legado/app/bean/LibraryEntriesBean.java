/*
 * Holds a parsed JSON response grouped into five lists under the keys banner, complete, new,
 * popular and recommend. Gson fills the private fields directly by reflection. The four entry
 * classes declared here carry the same book fields, all stored as raw values. They differ mainly
 * in the constant each returns from getItemType, so entries from different sections can share one
 * multi-item RecyclerView adapter and still be told apart. The setters serve callers that build or
 * edit entries by hand, and nothing here validates or converts any value.
 */
package io.legado.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A key absent from the JSON leaves its list null rather than empty, so each list getter below can
 * return null and callers must check before iterating.
 */
public class LibraryEntriesBean {
    /**
     * Filled from the JSON key banner; its element type is the only one of the five that is not
     * declared in this class.
     */
    private List<HeadBean> banner;
    /**
     * Filled from the JSON key complete; every element reports item type 3.
     */
    private List<CompleteBean> complete;
    // "new" is a Java keyword, so the JSON key is mapped explicitly
    @SerializedName("new")
    private List<NewBean> newX;
    /**
     * Filled from the JSON key popular; every element reports item type 4.
     */
    private List<PopularBean> popular;
    /**
     * Filled from the JSON key recommend; every element reports item type 1, and only these
     * elements carry groupType.
     */
    private List<RecommendBean> recommend;

    /**
     * One book entry from the recommend list. Under Gson's default naming each field is matched to
     * a JSON key by its exact name, so these capitalised field names are the wire keys. Renaming a
     * field without adding a SerializedName annotation would leave it null after parsing, with no
     * error.
     */
    public static class RecommendBean implements MultiItemEntity {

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
         * Declared as Object, so Gson keeps whatever JSON type arrives: a string becomes a String,
         * a number a Double, an object a map, an array a list, and a missing key stays null.
         * Callers must check the runtime type before casting.
         */
        private Object Area;
        private String Description;
        /**
         * Kept as the raw string; no date parsing happens here, so its format is whatever the
         * response sends.
         */
        private String UpdateTime;
        /**
         * Counts and the score are kept as text exactly as received. A caller doing arithmetic or
         * sorting must parse them first and handle null or non-numeric values. For example, "12"
         * parses to 12, but as strings "9" sorts after "12".
         */
        private String FollowCount;
        private String PraiseCount;
        private String ScoreCount;
        private String Score;
        private String FootmarkCount;
        private String Version;
        private String ManhuafenId;
        private String NewestName;
        private String NewestCount;
        /**
         * The only field whose name starts lowercase, so its JSON key is groupType; the other
         * three entry classes have no such field and would drop that key.
         */
        private String groupType;

        /**
         * Like every getter in this file, it returns the stored value unchanged, which is null
         * when the key was missing from the JSON.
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

        public String getGroupType() {
            return groupType;
        }

        /**
         * Setters only assign. Gson writes fields directly while parsing and does not call them,
         * so any logic added to a setter would not run for parsed data.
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

        public void setGroupType(String groupType) {
            this.groupType = groupType;
        }

        /**
         * The multi-item adapter reads this value to pick the row layout. Recommend entries use 1,
         * distinct from 2, 3 and 4 in the sibling classes and 0 in StackRoomClausesBean.
         */
        @Override
        public int getItemType() {
            // A constant, not read from JSON, so every recommend entry reports 1 whatever the
            // response contains; changing it changes the view type the adapter sees for all such
            // rows.
            return 1;
        }
    }

    /**
     * Returns the list object Gson built, not a copy, so adding or removing through it changes
     * this bean's contents.
     */
    public List<HeadBean> getBanner() {
        return banner;
    }

    public List<CompleteBean> getComplete() {
        return complete;
    }

    /**
     * Named after the field newX, so code reading the section stored under the JSON key new must
     * use this getter name.
     */
    public List<NewBean> getNewX() {
        return newX;
    }

    public List<PopularBean> getPopular() {
        return popular;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    /**
     * Stores the caller's list reference as is; later changes to that list show through this bean,
     * and passing null makes getBanner return null.
     */
    public void setBanner(List<HeadBean> banner) {
        this.banner = banner;
    }

    public void setComplete(List<CompleteBean> complete) {
        this.complete = complete;
    }

    public void setNewX(List<NewBean> newX) {
        this.newX = newX;
    }

    public void setPopular(List<PopularBean> popular) {
        this.popular = popular;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    /**
     * One entry from the popular list. It has the same fields as RecommendBean except groupType,
     * so the same exact-name, null and raw-string rules apply.
     */
    public static class PopularBean implements MultiItemEntity {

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
         * Object-typed for the same reason as in RecommendBean; inspect the runtime type before
         * use.
         */
        private Object Area;
        private String Description;
        private String UpdateTime;
        /**
         * Stored as text with no parsing, like the other counts in this class.
         */
        private String FollowCount;
        private String PraiseCount;
        private String ScoreCount;
        private String Score;
        private String FootmarkCount;
        private String Version;
        private String ManhuafenId;
        private String NewestName;
        private String NewestCount;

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
         * Plain assignments that Gson bypasses during parsing.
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

        /**
         * Reports 4 so popular rows get their own view type in a shared adapter. A PopularBean
         * placed in a mixed list next to a NewBean is told apart by 4 versus 2.
         */
        @Override
        public int getItemType() {
            return 4;
        }
    }

    /**
     * One entry from the complete list. It has the same field set as PopularBean, and only the
     * item type it reports differs.
     */
    public static class CompleteBean implements MultiItemEntity {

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
         * Object-typed; the JSON value's type decides what Gson stores here.
         */
        private Object Area;
        private String Description;
        private String UpdateTime;
        private String FollowCount;
        private String PraiseCount;
        private String ScoreCount;
        private String Score;
        private String FootmarkCount;
        private String Version;
        private String ManhuafenId;
        private String NewestName;
        private String NewestCount;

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

        @Override
        public int getItemType() {
            // Item type 3 marks complete entries, so the adapter can lay them out separately from
            // recommend, new and popular rows.
            return 3;
        }
    }

    /**
     * One entry from the list under the JSON key new, which lands in the field newX. It has the
     * same field set as PopularBean.
     */
    public static class NewBean implements MultiItemEntity {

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
         * Object-typed; check the runtime type before casting.
         */
        private Object Area;
        private String Description;
        private String UpdateTime;
        private String FollowCount;
        private String PraiseCount;
        private String ScoreCount;
        private String Score;
        private String FootmarkCount;
        private String Version;
        private String ManhuafenId;
        private String NewestName;
        private String NewestCount;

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

        @Override
        public int getItemType() {
            // Item type 2 marks new entries; like the other item types, it is a constant and does
            // not depend on the parsed data.
            return 2;
        }
    }
}
