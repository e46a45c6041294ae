// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), not rebuilt: the service is not available here, so
// every load reports "no ad" and the app goes on as without a fill. Only what this app uses, written from its callers.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** Interaction type of an ad that downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;

    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
