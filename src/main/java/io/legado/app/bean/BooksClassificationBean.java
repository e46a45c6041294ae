/*
 * Groups four lists of small name-and-pinyin entries under the fields all, area, audience and
 * status; each list is kept by reference and is null until its setter runs. AllBean adds FitSex,
 * Sorted and Type strings plus a public selection flag. The other three entry types have the same
 * two fields but are separate classes. Nothing here builds, sorts or filters the lists.
 */
package io.legado.app.bean;

import java.util.List;

public class BooksClassificationBean {
    private List<AllBean> all;

    public List<AllBean> getAll() {
        return all;
    }
    public List<AreaBean> getArea() {
        return area;
    }

    public List<AudienceBean> getAudience() {
        return audience;
    }

    public List<StatusBean> getStatus() {
        return status;
    }

    public void setAll(List<AllBean> all) {
        this.all = all;
    }

    public void setArea(List<AreaBean> area) {
        this.area = area;
    }

    public void setAudience(List<AudienceBean> audience) {
        this.audience = audience;
    }

    public void setStatus(List<StatusBean> status) {
        this.status = status;
    }

    /**
     * These three fields come after the accessors that use them, which Java allows; like all, they
     * start null.
     */
    private List<AreaBean> area;
    private List<AudienceBean> audience;
    private List<StatusBean> status;


    /**
     * The fields use capitalised names while the setter parameters are lower case, so the setters
     * assign without this. and still reach the field.
     */
    public static class AllBean {
        private String FitSex;
        private String Name;
        private String Pinyin;

        public String getFitSex() {
            return FitSex;
        }


        public String getName() {
            return Name;
        }

        public String getPinyin() {
            return Pinyin;
        }

        public String getSorted() {
            return Sorted;
        }

        public String getType() {
            return Type;
        }

        private String Sorted;
        private String Type;

        public void setFitSex(String fitSex) {
            FitSex = fitSex;
        }


        public void setName(String name) {
            Name = name;
        }

        public void setPinyin(String pinyin) {
            Pinyin = pinyin;
        }


        public void setSorted(String sorted) {
            Sorted = sorted;
        }

        public void setType(String type) {
            Type = type;
        }

        /**
         * Public and boxed, so any code can read or change it directly, including setting it to
         * null; this initialiser makes it start at false rather than null.
         */
        public Boolean isCheck = false;
    }


    /**
     * AreaBean, AudienceBean and StatusBean share no common type, so a list of one cannot be
     * passed where another is expected.
     */
    public static class AreaBean {
        private String Name;
        private String Pinyin;

        public String getName() {
            return Name;
        }

        public String getPinyin() {
            return Pinyin;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setPinyin(String pinyin) {
            Pinyin = pinyin;
        }
    }

    public static class AudienceBean {
        private String Name;
        private String Pinyin;

        public String getName() {
            return Name;
        }

        public String getPinyin() {
            return Pinyin;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setPinyin(String pinyin) {
            Pinyin = pinyin;
        }
    }

    public static class StatusBean {
        private String Name;
        private String Pinyin;

        public String getName() {
            return Name;
        }

        public String getPinyin() {
            return Pinyin;
        }

        public void setName(String name) {
            Name = name;
        }

        public void setPinyin(String pinyin) {
            Pinyin = pinyin;
        }
    }
}
