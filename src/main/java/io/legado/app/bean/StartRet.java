/*
 * A plain data holder for a startup response: one top-level object with nested beans for update
 * info, ad parameters, other config, a stop-server notice, a share card and calendar text. Every
 * member is a private field with a public getter and setter, and there is no logic, validation or
 * copying between them. Callers fill an instance through the setters or a field-based mapper, then
 * read it through the getters. A value never set stays null, except in AdParameterBean, whose int
 * fields start at the defaults written on them.
 */
package io.legado.app.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields keep capitalized names, and each setter assigns its argument straight to the matching
 * field, so null or empty values pass through unchanged.
 */
public class StartRet {

    /**
     * Stored as given; nothing in this class creates or checks the id.
     */
    private String DeviceId;
    private UpdateBean Update;
    private String JzzbPayUrl;
    private AdParameterBean AdParameter;
    private OtherConfigBean OtherConfig;
    private String TaskUrl;
    private DocumentBean Document;
    /**
     * Unlike BookList and StackList, this field is declared as ArrayList, so its setter accepts
     * only an ArrayList and not any List.
     */
    private ArrayList<AdInfoRet.BannerAdItem> AppScreen;
    private List<AdInfoRet.BannerAdItem> BookList;
    private List<AdInfoRet.BannerAdItem> StackList;
    /**
     * Kept as a raw String with no parsing, so any number or time format has to be read by the
     * caller.
     */
    private String NovelsTime;
    private String CartoonTime;
    /**
     * Holds a message and an int code; when the response has no such object, the getter returns
     * null, so callers must check before reading Msg or Code.
     */
    private StopServerBean StopServer;
    private WeiXinBean WeiXin;
    private String TaoPassword;

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public UpdateBean getUpdate() {
        return Update;
    }

    public void setUpdate(UpdateBean update) {
        Update = update;
    }

    public String getJzzbPayUrl() {
        return JzzbPayUrl;
    }

    public void setJzzbPayUrl(String jzzbPayUrl) {
        JzzbPayUrl = jzzbPayUrl;
    }

    public AdParameterBean getAdParameter() {
        return AdParameter;
    }

    public void setAdParameter(AdParameterBean adParameter) {
        AdParameter = adParameter;
    }

    public OtherConfigBean getOtherConfig() {
        return OtherConfig;
    }

    public void setOtherConfig(OtherConfigBean otherConfig) {
        OtherConfig = otherConfig;
    }

    public String getTaskUrl() {
        return TaskUrl;
    }

    public void setTaskUrl(String taskUrl) {
        TaskUrl = taskUrl;
    }

    public DocumentBean getDocument() {
        return Document;
    }

    public void setDocument(DocumentBean document) {
        Document = document;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it are visible
     * through this object.
     */
    public ArrayList<AdInfoRet.BannerAdItem> getAppScreen() {
        return AppScreen;
    }

    public void setAppScreen(ArrayList<AdInfoRet.BannerAdItem> appScreen) {
        AppScreen = appScreen;
    }

    public List<AdInfoRet.BannerAdItem> getBookList() {
        return BookList;
    }

    public void setBookList(List<AdInfoRet.BannerAdItem> bookList) {
        BookList = bookList;
    }

    public List<AdInfoRet.BannerAdItem> getStackList() {
        return StackList;
    }

    public void setStackList(List<AdInfoRet.BannerAdItem> stackList) {
        StackList = stackList;
    }

    public String getNovelsTime() {
        return NovelsTime;
    }

    public void setNovelsTime(String novelsTime) {
        NovelsTime = novelsTime;
    }

    public String getCartoonTime() {
        return CartoonTime;
    }

    public void setCartoonTime(String cartoonTime) {
        CartoonTime = cartoonTime;
    }

    public StopServerBean getStopServer() {
        return StopServer;
    }

    public void setStopServer(StopServerBean stopServer) {
        StopServer = stopServer;
    }

    public WeiXinBean getWeiXin() {
        return WeiXin;
    }

    public void setWeiXin(WeiXinBean weiXin) {
        WeiXin = weiXin;
    }

    public String getTaoPassword() {
        return TaoPassword;
    }

    public void setTaoPassword(String taoPassword) {
        TaoPassword = taoPassword;
    }

    /**
     * A separate bean for one screen entry with id, type, status, sort, schedule, link and image
     * fields, all kept as Strings except three Object fields.
     */
    public static class AppScreenBean {

        private String Id;
        private String AdvType;
        private String CateTag;
        private String Status;
        private String Sorted;
        private String CreateTime;
        /**
         * Declared as Object, so these three fields can hold whatever value type the mapper gives
         * them, including null; callers must cast or check the type.
         */
        private Object CreatorId;
        private Object UpdateTime;
        private Object UpdateId;
        private String Name;
        private String ShowType;
        private String ShowTimes;
        private String ShowStartTime;
        private String ShowEndTime;
        private String JumpUrl;
        private String ImgUrl;
        private String LTime;
        private String ApiPlatformId;
        private String ApiPlatform;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getAdvType() {
            return AdvType;
        }

        public void setAdvType(String advType) {
            AdvType = advType;
        }

        public String getCateTag() {
            return CateTag;
        }

        public void setCateTag(String cateTag) {
            CateTag = cateTag;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public String getSorted() {
            return Sorted;
        }

        public void setSorted(String sorted) {
            Sorted = sorted;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public Object getCreatorId() {
            return CreatorId;
        }

        public void setCreatorId(Object creatorId) {
            CreatorId = creatorId;
        }

        public Object getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(Object updateTime) {
            UpdateTime = updateTime;
        }

        public Object getUpdateId() {
            return UpdateId;
        }

        public void setUpdateId(Object updateId) {
            UpdateId = updateId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getShowType() {
            return ShowType;
        }

        public void setShowType(String showType) {
            ShowType = showType;
        }

        public String getShowTimes() {
            return ShowTimes;
        }

        public void setShowTimes(String showTimes) {
            ShowTimes = showTimes;
        }

        public String getShowStartTime() {
            return ShowStartTime;
        }

        public void setShowStartTime(String showStartTime) {
            ShowStartTime = showStartTime;
        }

        public String getShowEndTime() {
            return ShowEndTime;
        }

        public void setShowEndTime(String showEndTime) {
            ShowEndTime = showEndTime;
        }

        public String getJumpUrl() {
            return JumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            JumpUrl = jumpUrl;
        }

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String imgUrl) {
            ImgUrl = imgUrl;
        }

        public String getLTime() {
            return LTime;
        }

        public void setLTime(String LTime) {
            this.LTime = LTime;
        }

        public String getApiPlatformId() {
            return ApiPlatformId;
        }

        public void setApiPlatformId(String apiPlatformId) {
            ApiPlatformId = apiPlatformId;
        }

        public String getApiPlatform() {
            return ApiPlatform;
        }

        public void setApiPlatform(String apiPlatform) {
            ApiPlatform = apiPlatform;
        }
    }

    /**
     * Holds only a calendar title and content pair, both Strings and null until set.
     */
    public static class DocumentBean {
        private String CalendarContent;
        private String CalendarTitle;

        public String getCalendarContent() {
            return CalendarContent;
        }

        public void setCalendarContent(String CalendarContent) {
            this.CalendarContent = CalendarContent;
        }

        public String getCalendarTitle() {
            return CalendarTitle;
        }

        public void setCalendarTitle(String CalendarTitle) {
            this.CalendarTitle = CalendarTitle;
        }
    }

    /**
     * Unlike the other beans, every int field here has an initializer, so an instance whose
     * setters are never called already reports these values (for example getNvalue() returns 20
     * and getScale() returns 30).
     */
    public static class AdParameterBean {

        /**
         * Has no initializer, so it starts at Java's int default of 0.
         */
        private int InterstitialInterval;
        private int ChapterEndVideoScale = 10;
        private int NvalueVideo = 10;
        private int K2valueVideo = 4;
        private int K1valueVideo = 6;
        private int NvalueSplash = 20;
        private int SplashScale = 30;
        private int KvalueSplash = 15;
        private int Kvalue = 15;
        /**
         * Both default to 0, the same starting value as InterstitialInterval.
         */
        private int AutoVideoN = 0;
        private int AutoVideoM = 0;
        private int Nvalue = 20;
        private int Scale = 30;

        public int getInterstitialInterval() {
            return InterstitialInterval;
        }


        public int getChapterEndVideoScale() {
            return ChapterEndVideoScale;
        }


        public int getNvalueVideo() {
            return NvalueVideo;
        }


        public int getK2valueVideo() {
            return K2valueVideo;
        }


        public int getK1valueVideo() {
            return K1valueVideo;
        }


        public int getNvalueSplash() {
            return NvalueSplash;
        }

        public int getSplashScale() {
            return SplashScale;
        }


        public int getKvalueSplash() {
            return KvalueSplash;
        }


        public int getKvalue() {
            return Kvalue;
        }


        public int getAutoVideoN() {
            return AutoVideoN;
        }


        public int getAutoVideoM() {
            return AutoVideoM;
        }

        public int getNvalue() {
            return Nvalue;
        }


        public int getScale() {
            return Scale;
        }


        /**
         * Each setter replaces the default outright; passing 0 or a negative number is stored as
         * is, with no range check.
         */
        public void setInterstitialInterval(int InterstitialInterval) {
            this.InterstitialInterval = InterstitialInterval;
        }

        public void setChapterEndVideoScale(int ChapterEndVideoScale) {
            this.ChapterEndVideoScale = ChapterEndVideoScale;
        }

        public void setNvalueVideo(int NvalueVideo) {
            this.NvalueVideo = NvalueVideo;
        }

        public void setK2valueVideo(int K2valueVideo) {
            this.K2valueVideo = K2valueVideo;
        }

        public void setK1valueVideo(int K1valueVideo) {
            this.K1valueVideo = K1valueVideo;
        }

        public void setNvalueSplash(int NvalueSplash) {
            this.NvalueSplash = NvalueSplash;
        }

        public void setSplashScale(int SplashScale) {
            this.SplashScale = SplashScale;
        }

        public void setKvalueSplash(int KvalueSplash) {
            this.KvalueSplash = KvalueSplash;
        }

        public void setKvalue(int Kvalue) {
            this.Kvalue = Kvalue;
        }

        public void setAutoVideoN(int AutoVideoN) {
            this.AutoVideoN = AutoVideoN;
        }

        public void setAutoVideoM(int AutoVideoM) {
            this.AutoVideoM = AutoVideoM;
        }

        public void setNvalue(int Nvalue) {
            this.Nvalue = Nvalue;
        }

        public void setScale(int Scale) {
            this.Scale = Scale;
        }
    }

    /**
     * The sleep value is kept as a String, so any numeric use needs parsing by the caller, which
     * must also handle null or non-numeric text.
     */
    public static class OtherConfigBean {

        private String AdSleepTime;

        public String getAdSleepTime() {
            return AdSleepTime;
        }

        public void setAdSleepTime(String AdSleepTime) {
            this.AdSleepTime = AdSleepTime;
        }
    }

    /**
     * Code is a primitive int, so when it is never set it reads as 0 rather than null, and 0
     * cannot be told apart from an explicit 0.
     */
    public static class StopServerBean {

        private String Msg;
        private int Code;

        public String getMsg() {
            return Msg;
        }

        public void setMsg(String Msg) {
            this.Msg = Msg;
        }

        public int getCode() {
            return Code;
        }

        public void setCode(int Code) {
            this.Code = Code;
        }
    }

    /**
     * Two version and message pairs, the current one and the lower one, all as Strings; any
     * version comparison has to parse VerCode and LowVerCode first.
     */
    public static class UpdateBean {

        private String DownUrl;
        private String VerCode;
        private String VerMsg;
        private String LowVerCode;
        private String LowMsg;

        public String getDownUrl() {
            return DownUrl;
        }

        public void setDownUrl(String DownUrl) {
            this.DownUrl = DownUrl;
        }

        public String getVerCode() {
            return VerCode;
        }

        public void setVerCode(String VerCode) {
            this.VerCode = VerCode;
        }

        public String getVerMsg() {
            return VerMsg;
        }

        public void setVerMsg(String VerMsg) {
            this.VerMsg = VerMsg;
        }

        public String getLowVerCode() {
            return LowVerCode;
        }

        public void setLowVerCode(String LowVerCode) {
            this.LowVerCode = LowVerCode;
        }

        public String getLowMsg() {
            return LowMsg;
        }

        public void setLowMsg(String LowMsg) {
            this.LowMsg = LowMsg;
        }
    }

    /**
     * Image, link, title and content for one share card, all Strings that stay null until set.
     */
    public static class WeiXinBean {

        private String ImgUrl;
        private String LinkUrl;
        private String Title;
        private String Content;

        public String getImgUrl() {
            return ImgUrl;
        }

        public void setImgUrl(String ImgUrl) {
            this.ImgUrl = ImgUrl;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }
    }
}
