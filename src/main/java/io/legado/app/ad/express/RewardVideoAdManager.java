/*
 * Loads and shows rewarded video ads for one activity and turns the SDK's events into
 * AdEventListener calls. The constructor creates the SDK's ad loader once. loadRewardVideo
 * requests an ad sized to the screen and keeps the loaded ad in rewardAd, and showRewardVideo
 * plays it. The listener set with setCallback may be null or replaced at any time, since each
 * event checks it when it fires. Finishing the video counts as the reward and is also sent to
 * analytics.
 */
package io.legado.app.ad.express;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.umeng.analytics.MobclickAgent;

import io.legado.app.AppConfigs;
import io.legado.app.ClickEvent;
import io.legado.app.ad.AdEventListener;
import io.legado.app.ad.AdSdkHelper;
import io.legado.app.utils.DebugLog;
import io.legado.app.utils.DisplayHelper;

public class RewardVideoAdManager {
    private Activity activity;
    private AdEventListener callback;
    private TTAdNative adNative;
    /**
     * Null until a load succeeds and set back to null on a load error; showRewardVideo plays only
     * when it is set.
     */
    private TTRewardVideoAd rewardAd;

    public RewardVideoAdManager(Activity activity){
        this.activity = activity;
        this.adNative = AdSdkHelper.getAdManager().createAdNative(activity);
    }

    /**
     * Both the image and the express view accept the full screen size reported by DisplayHelper,
     * and the reward name, amount, user id and extra data are fixed values.
     */
    private AdSlot buildAdSlot(String codeId){
        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(
                        DisplayHelper.getInstance(activity).getScreenWidth(),
                        DisplayHelper.getInstance(activity).getScreenHeight())
                .setExpressViewAcceptedSize(
                        DisplayHelper.getInstance(activity).getScreenWidth(),
                        DisplayHelper.getInstance(activity).getScreenHeight())
                .setRewardName("奖励")
                .setRewardAmount(1)  //奖励的数量
                .setUserID("0")      //用户id
                .setMediaExtra("media_extra")    //附加参数
                .setOrientation(1)              //期望视频的播放方向
                .build();
    }

    public void setCallback(AdEventListener callback) {
        this.callback = callback;
    }

    /**
     * Returns false when the activity is finishing or no ad has loaded, and true once playback has
     * been requested. rewardAd is not cleared here, so a later call passes the same ad to the SDK
     * again.
     */
    public boolean showRewardVideo(){
        if (activity.isFinishing()) {
            return false;
        }
        if(rewardAd != null){
            rewardAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                    "scenes_test");
            return true;
        }else{
            return false;
        }
    }
    public void loadRewardVideo(String codeId) {
        DebugLog.logDebug("hhh---,loadVideoAd:" + codeId);

        adNative.loadRewardVideoAd(buildAdSlot(codeId), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                DebugLog.logDebug("hhh---,onError code:" + code);
                DebugLog.logDebug("hhh---,onError message:" + message);
                rewardAd = null;
                if(callback != null){
                    callback.onAdError();
                }
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                DebugLog.logDebug("hhh---,onRewardVideoAdLoad");
                // The ad is stored and wired up here, but the listener is told it has loaded only
                // later, from onRewardVideoCached.
                rewardAd = ad;
                //设置广告的交互回调
                rewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdClose() {
                        DebugLog.logDebug("hhh---,onAdClose");
                        if(callback != null){
                            callback.onAdClosed();
                        }
                    }
                    @Override
                    public void onAdShow() {
                        DebugLog.logDebug("hhh---,onAdShow");
                        if(callback != null){
                            callback.onAdShown();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        DebugLog.logDebug("hhh---,onAdVideoBarClick");
                        if(callback != null){
                            callback.onAdClicked();
                        }
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int amount, String name) {
                        DebugLog.logDebug("hhh---,onRewardVerify");
                    }

                    @Override
                    public void onSkippedVideo() {
                        DebugLog.logDebug("hhh---,onSkippedVideo");
                        if(callback != null){
                            callback.onAdSkip();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        DebugLog.logDebug("hhh---,onVideoComplete");
                        if(callback != null){
                            // Completing the video sends onAdReward and records a show event with
                            // the slot's code id and the current stats tag.
                            callback.onAdReward();
                        }
                        MobclickAgent.onEvent(activity, ClickEvent.show_video_ad.value(),
                                ClickEvent.show_video_ad.buildParamMap(codeId, AppConfigs.Stats.current.getTag()));
                    }

                    @Override
                    public void onVideoError() {
                        // A playback error reaches the listener through the same onAdError as a
                        // failed load, so listeners cannot tell the two apart.
                        DebugLog.logDebug("hhh---,onVideoError");
                        if(callback != null){
                            callback.onAdError();
                        }
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                DebugLog.logDebug("hhh---,onRewardVideoCached");
                if(callback != null){
                    callback.onAdLoaded();
                }
            }

        });
    }
}
