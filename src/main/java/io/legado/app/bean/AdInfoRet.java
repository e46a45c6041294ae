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

        public String getAdvType() {
            return AdvType;
        }

        public String getShowType() {
            return ShowType;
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

        /** Read from Kotlin as lTime. */
        public int getLTime() {
            return LTime;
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
