/*
 * Holds one entry for a multi-type list with the same string fields as
 * ClassificationDetailsBean.ListBean, minus No, plus a groupType string. Area here is typed String
 * rather than Object. The class implements the adapter library's MultiItemEntity and always
 * reports item type 6, which differs from ListBean's 2 and lets an adapter tell the two apart.
 * Every accessor reads or assigns one field directly, and nothing is derived or validated.
 */
package io.legado.app.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class HeadBean implements MultiItemEntity{

    /**
     * A String here, while the matching ListBean field is an Object, so copying between the two
     * needs a conversion for this field only.
     */
    private String Area;
    private String Audience;
    private String Author;
    private String CategoriesA;
    private String CategoriesB;
    private String CategoriesC;
    private String Cover;
    private String Description;
    /**
     * Counts and scores are text, as in ListBean; comparing "100" and "99" as text puts "100"
     * first, so numeric ordering needs parsing.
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
     * A string as well, kept exactly as set with no date handling.
     */
    private String UpdateTime;
    private String Version;
    /**
     * The only field named in lower case, so its setter needs this. because the parameter has the
     * same name.
     */
    private String groupType;


    public String getArea() {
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

    public String getGroupType() {
        return groupType;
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
     * The field is Area and the parameter is area, so the names differ by case and the assignment
     * reaches the field without this.
     */
    public void setArea(String area) {
        Area = area;
    }

    public void setAudience(String audience) {
        Audience = audience;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public void setCategoriesA(String categoriesA) {
        CategoriesA = categoriesA;
    }

    public void setCategoriesB(String categoriesB) {
        CategoriesB = categoriesB;
    }

    public void setCategoriesC(String categoriesC) {
        CategoriesC = categoriesC;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setFollowCount(String followCount) {
        FollowCount = followCount;
    }

    public void setFootmarkCount(String footmarkCount) {
        FootmarkCount = footmarkCount;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setManhuafenId(String manhuafenId) {
        ManhuafenId = manhuafenId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNameAlias(String nameAlias) {
        NameAlias = nameAlias;
    }

    public void setNewestCount(String newestCount) {
        NewestCount = newestCount;
    }

    public void setNewestName(String newestName) {
        NewestName = newestName;
    }

    public void setPraiseCount(String praiseCount) {
        PraiseCount = praiseCount;
    }

    public void setScore(String score) {
        Score = score;
    }

    public void setScoreCount(String scoreCount) {
        ScoreCount = scoreCount;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public void setVersion(String version) {
        Version = version;
    }

    /**
     * Returns the constant 6 for every instance, regardless of groupType or any other field;
     * changing it changes which view type a MultiItemEntity-based adapter assigns to these items.
     */
    @Override
    public int getItemType() {
        return 6;
    }
}
