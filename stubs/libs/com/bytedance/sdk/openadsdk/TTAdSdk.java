// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not rebuilt: the service is not available here, so
// every load reports "no ad" and the app goes on as without a fill. Only what this app uses, written from its callers.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    /** Always succeeds. */
    public static void init(Context context, TTAdConfig config) {
        Log.i("TTAdSdk", "init (stand-in, no ads will be served), appId=" + config.appId);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
