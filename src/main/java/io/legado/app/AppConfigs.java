package io.legado.app;

import io.legado.app.utils.PrefsHelper;

/**
 * Ad settings: the SDK's ids, and the intervals and platforms the start config sets.
 */
public class AppConfigs {

    public static class AdId {
        private final String id;

        AdId(String id) {
            this.id = id;
        }

        public String getAppId() {
            return id;
        }

        public String getAdId() {
            return id;
        }
    }

    public static class AdConfig {
        public static final AdId sdk = new AdId("5001121");
        public static final String expressAdId = "945012345";
        public static final RewardVideo rewardVideo = new RewardVideo();
    }

    /** The reward video offered at a chapter's end. */
    public static class RewardVideo {
        /** The ad-free time a watched video buys, in seconds (the start config's ad sleep time). */
        public int freeSeconds() {
            return PrefsHelper.getInstance().getInt("adSleepTime");
        }
    }

    public static final AdId AD_EXPRESS_ID_1 = new AdId("945012346");

    public static class Stats {
        public static final Stats current = new Stats();

        public String getTag() {
            return io.legado.app.config.AppConfig.platform();
        }
    }

    public static void setAdSleepTime(int seconds) {
        PrefsHelper.getInstance().putInt("adSleepTime", seconds);
    }

    public static void setInterstitialInterval(int seconds) {
        PrefsHelper.getInstance().putInt("interstitialInterval", seconds);
    }

    public static void setBookAdPlatform(String platform) {
        PrefsHelper.getInstance().putString("bookAdPlatform", platform);
    }

    public static void setStackAdPlatform(String platform) {
        PrefsHelper.getInstance().putString("stackAdPlatform", platform);
    }
}
