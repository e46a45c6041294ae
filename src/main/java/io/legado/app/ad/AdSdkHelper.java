/*
 * Sets up the ad SDK once and hands out its manager. init builds the config from AppConfigs and
 * the app's debug flag, then initialises the SDK, and later calls do nothing. getAdManager throws
 * until init has run, so every ad loader depends on init being called first.
 */
package io.legado.app.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import io.legado.app.App;
import io.legado.app.AppConfigs;

/**
 * 获取广告SDK相关静态方法
 */
public class AdSdkHelper {
    /**
     * Becomes true after the first init and is never reset, so later init calls skip the SDK
     * setup.
     */
    private static boolean sdkInitialized;

    private static void initSdk(Context context) {
        if (!sdkInitialized) {
            TTAdSdk.init(context, buildAdConfig());
            sdkInitialized = true;
        }
    }

    /**
     * Throws a RuntimeException rather than returning a manager when init has not run.
     */
    public static TTAdManager getAdManager() {
        if (!sdkInitialized) {
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 配置相关参数
     */
    private static TTAdConfig buildAdConfig() {
        // Texture views are off. Notification prompts and lock-screen landing pages are allowed,
        // debug follows the app's debug flag, and multi-process support is off.
        return new TTAdConfig.Builder()
                .appId(AppConfigs.AdConfig.sdk.getAppId())
                .useTextureView(false)
                .appName("营销号生成器")
                .keywords("理财,网赚,省钱")
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(App.INSTANCE.isDebug())
                .directDownloadNetworkType(4, 3, 5)
                //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build();
    }

    /**
     * Public entry point that runs the one-time setup.
     */
    public static void init(Context context) {
        initSdk(context);
    }
}
