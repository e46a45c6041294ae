package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/** Test helper: a reward video that loads at once and hands its event listener to the test. */
public class FilledAdNative extends TTAdNative {
    public TTRewardVideoAd.RewardAdInteractionListener events;

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        listener.onRewardVideoAdLoad(new TTRewardVideoAd() {
            @Override
            public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
                events = listener;
            }

            @Override
            public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
            }
        });
    }
}
