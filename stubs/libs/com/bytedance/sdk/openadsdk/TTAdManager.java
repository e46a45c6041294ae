// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not rebuilt: the service is not available here, so
// every load reports "no ad" and the app goes on as without a fill. Only what this app uses, written from its callers.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
