package io.legado.app.bean;

import java.util.ArrayList;

/**
 * The ads of one cateTag (App/Adv/getInfoByCateTag). list is null when the answer has none.
 */
public class AdInfoRet {
    private ArrayList<BannerAdItem> list;

    public ArrayList<BannerAdItem> getList() {
        return list;
    }

    public void setList(ArrayList<BannerAdItem> list) {
        this.list = list;
    }

    /**
     * One ad: an own picture (ImgUrl, opened at JumpUrl) or a platform slot (ApiPlatform,
     * ApiPlatformId, ShowType "banner" or "express"). It is active from StartTime to EndTime, both
     * epoch seconds, compared with the answer's ServerTime. LTime is the splash countdown in
     * seconds.
     */
    public static class BannerAdItem {
        private String Id;
        private String Name;
        private String CateTag;
        private String AdvType;
        private String ShowType;
        private String ImgUrl;
        private String JumpUrl;
        private int LTime;
        private String ApiPlatform;
        private String ApiPlatformId;
        private long StartTime;
        private long EndTime;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getCateTag() {
            return CateTag;
        }

        public void setCateTag(String cateTag) {
            CateTag = cateTag;
        }

        public String getAdvType() {
            return AdvType;
        }

        public void setAdvType(String advType) {
            AdvType = advType;
        }

        public String getShowType() {
            return ShowType;
        }

        public void setShowType(String showType) {
            ShowType = showType;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getJumpUrl() {
            return JumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            JumpUrl = jumpUrl;
        }

        /** Read from Kotlin as lTime. */
        public int getLTime() {
            return LTime;
        }

        public void setLTime(int LTime) {
            this.LTime = LTime;
        }

        public String getApiPlatform() {
            return ApiPlatform;
        }

        public void setApiPlatform(String apiPlatform) {
            ApiPlatform = apiPlatform;
        }

        public String getApiPlatformId() {
            return ApiPlatformId;
        }

        public void setApiPlatformId(String apiPlatformId) {
            ApiPlatformId = apiPlatformId;
        }

        public long getStartTime() {
            return StartTime;
        }

        public void setStartTime(long startTime) {
            StartTime = startTime;
        }

        public long getEndTime() {
            return EndTime;
        }

        public void setEndTime(long endTime) {
            EndTime = endTime;
        }
    }
}
