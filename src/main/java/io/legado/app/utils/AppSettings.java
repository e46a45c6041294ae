/*
 * Typed getters and setters over app-wide preference keys. Each call goes straight to the
 * PrefsHelper singleton, so every value lives in the same preferences file. Booleans default to
 * false and ints to 0. Strings default to the empty string unless a default is passed. Longs are
 * stored as decimal strings and parsed back. Beans and lists are stored as Gson JSON and rebuilt
 * on read, with a fresh object as the fallback when nothing is stored.
 */
package io.legado.app.utils;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;

import io.legado.app.bean.AdInfoRet;
import io.legado.app.bean.StartRet;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AppSettings {
    public static boolean isBookshelf() {
        return PrefsHelper.getInstance().getBoolean("is_bookshelf", false);
    }

    public static void setBookshelf(boolean param) {
        PrefsHelper.getInstance().putBoolean("is_bookshelf", param);
    }

    public static boolean isClassify() {
        return PrefsHelper.getInstance().getBoolean("is_classify", false);
    }

    public static void setClassify(boolean param) {
        PrefsHelper.getInstance().putBoolean("is_classify", param);
    }

    public static void setClassifyName(String param) {
        PrefsHelper.getInstance().putString("classify", param);
    }

    public static String getDeviceId() {
        return StringHelper.orEmpty(PrefsHelper.getInstance().getString("deviceId"));
    }

    public static void setDeviceId(String param) {
        PrefsHelper.getInstance().putString("deviceId", param);
    }

    public static boolean isPrivacy() {
        return PrefsHelper.getInstance().getBoolean("is_privacy", false);
    }

    public static void setPrivacy(boolean param) {
        PrefsHelper.getInstance().putBoolean("is_privacy", param);
    }

    public static int getBgLocation() {
        return PrefsHelper.getInstance().getInt("bg_location");
    }

    public static void setBgLocation(int param) {
        PrefsHelper.getInstance().putInt("bg_location", param);
    }

    public static long getLastReadTime() {
        // The default "0" makes a missing key return 0. Stored text that is not a decimal long
        // makes parseLong throw NumberFormatException.
        return Long.parseLong(PrefsHelper.getInstance().getString("last_read_time", "0"));
    }

    public static void setLastReadTime(long param) {
        // Written as a string so getLastReadTime can read it with getString; reading it with
        // getInt would not match the stored type.
        PrefsHelper.getInstance().putString("last_read_time", param + "");
    }

    public static String getNewVersion() {
        return StringHelper.orEmpty(PrefsHelper.getInstance().getString("newVersion"));
    }

    public static void setNewVersion(String param) {
        PrefsHelper.getInstance().putString("newVersion", param);
    }

    public static String getClassifyName() {
        // Unlike getDeviceId and getNewVersion, this does not pass through StringHelper.orEmpty. A
        // missing key still reads as the empty string from PrefsHelper.
        return PrefsHelper.getInstance().getString("classify");
    }

    public static void setJpushToken(String jpushToken) {
        PrefsHelper.getInstance().putString("jpushToken", jpushToken);
    }

    public static void setReadingPreference(int preference) {
        // The key "preferen" is shared with getReadingPreference, which reads 0 when nothing was
        // ever stored.
        PrefsHelper.getInstance().putInt("preferen", preference);
    }

    public static int getReadingPreference() {
        return PrefsHelper.getInstance().getInt("preferen");
    }

    public static void setReadingPreferenceShown(boolean isShown) {
        PrefsHelper.getInstance().putBoolean("is_preferen", isShown);
    }

    public static boolean isReadingPreferenceShown() {
        return PrefsHelper.getInstance().getBoolean("is_preferen", false);
    }

    public static void setReadBooks(boolean isRead) {
        PrefsHelper.getInstance().putBoolean("is_readbooks", isRead);
    }

    public static boolean isReadBooks() {
        return PrefsHelper.getInstance().getBoolean("is_readbooks", false);
    }

    public static void setNovelsJson(String json) {
        PrefsHelper.getInstance().putString("NovelsJson", json);
    }

    public static String getNovelsJson() {
        return PrefsHelper.getInstance().getString("NovelsJson");
    }

    public static void setNovelsTime(String time) {
        PrefsHelper.getInstance().putString("NovelsTime", time);
    }

    public static String getNovelsTime() {
        // Kept as free text. The default "0" is returned when no time was saved, and nothing here
        // parses it.
        return PrefsHelper.getInstance().getString("NovelsTime", "0");
    }

    public static void setLastStartTime(long startTime) {
        // Stored as a decimal string, the same way as last_read_time, so getLastStartTime can
        // parse it: 12345 is saved as "12345".
        PrefsHelper.getInstance().putString("LastStartTime", startTime + "");
    }

    public static long getLastStartTime() {
        return Long.parseLong(PrefsHelper.getInstance().getString("LastStartTime", "0"));
    }

    public static void setCalendarTitle(String title) {
        PrefsHelper.getInstance().putString("calendarTitle", title);
    }

    public static void setCalendarDesc(String calendarDesc) {
        PrefsHelper.getInstance().putString("calendarDesc", calendarDesc);
    }

    public static void setShareInfo(StartRet.WeiXinBean shareInfo) {
        // Saved as Gson JSON text. A null bean is written as the text "null".
        PrefsHelper.getInstance().putString("shareInfo", new Gson().toJson(shareInfo));
    }

    public static void setAdParameter(StartRet.AdParameterBean adParameter) {
        PrefsHelper.getInstance()
                .putString("AdParameter", new Gson().toJson(adParameter));
    }

    public static StartRet.AdParameterBean getAdParameter() {
        StartRet.AdParameterBean adParameter = new Gson()
                .fromJson(
                        StringHelper
                                .orEmpty(PrefsHelper.getInstance().getString("AdParameter")),
                        StartRet.AdParameterBean.class);
        // An unset key reads as empty text, and Gson returns null for empty input, so a new
        // default bean is returned instead of null.
        return adParameter == null ? new StartRet.AdParameterBean() : adParameter;
    }

    public static void setScreenAdInfo(ArrayList<AdInfoRet.BannerAdItem> screenAdInfo) {
        PrefsHelper.getInstance()
                .putString("screenAdInfo", new Gson().toJson(screenAdInfo));
    }

    /**
     * An absent key reads as "", which Gson turns into null, so callers get an empty list rather
     * than null.
     */
    public static ArrayList<AdInfoRet.BannerAdItem> getScreenAdInfo() {
        String json = PrefsHelper.getInstance().getString("screenAdInfo");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BannerAdItem objects instead of generic maps.
        Type type = new TypeToken<ArrayList<AdInfoRet.BannerAdItem>>() {
        }.getType();
        ArrayList<AdInfoRet.BannerAdItem> readListRet = new Gson()
                .fromJson(json, type);
        if (readListRet == null) {
            return new ArrayList<>();
        } else {
            return readListRet;
        }
    }
}
