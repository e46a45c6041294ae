/*
 * Loads one interaction express ad as soon as it is constructed and shows it over the given
 * activity once rendering succeeds. The constructor stores the activity and callback, then
 * loadInteractionAd requests a single ad. The first result is kept in expressAd, bound to
 * listeners by bindInteractionAd and rendered. A successful render reports onAdReady and then
 * displays the ad, while clicks and dismissal go to onAdClick and onAdClose.
 */
package io.legado.app.ad.express;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.legado.app.ad.AdSdkHelper;

import java.util.List;

public class InteractionExpressAd {
    private String tag = "csj_aar_InteractionExpressAdImpl";
    private TTNativeExpressAd expressAd;

    /**
     * Set to true on the first download progress event and never reset.
     */
    private boolean downloadStarted = false;
    private Activity activity;
    private InteractionAdCallback callback;
    public InteractionExpressAd(Activity activity, String codeId ,FrameLayout container,
                                int width, int height,
                                InteractionAdCallback callback){
        // Both fields are assigned before loading starts because the listeners set up during the
        // load read them.
        this.activity = activity;
        this.callback = callback;
        loadInteractionAd(activity, codeId, container, width, height);
    }

    private void loadInteractionAd(Activity activity, String codeId,
                                   FrameLayout container, int width, int height) {
        TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .setImageAcceptedSize(640, 320)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                String info = "code=" + code + " message=" + message;
                // On a load error the container is only cleared and the callback receives no
                // event; the container is used for nothing else.
                container.removeAllViews();
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends the load with no callback event. Only the first ad
                // is used, matching the slot's count of one.
                if(ads == null || ads.size() == 0){
                    return;
                }
                expressAd = ads.get(0);
                bindInteractionAd(expressAd);
                expressAd.render();
            }
        });

    }

    private void bindInteractionAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            //广告展示
            @Override
            public void onAdShow(View view, int type) {
            }
            //广告点击
            @Override
            public void onAdClicked(View view, int type) {
                // callback is called without a null check here and on dismissal and render
                // success, so it must be non-null.
                callback.onAdClick();
            }
            //广告关闭
            @Override
            public void onAdDismiss() {
                callback.onAdClose();
            }
            //广告渲染失败
            @Override
            public void onRenderFail(View view, String msg, int code) {
                String info = " code:" + code + " msg=" + msg;
            }
            //广告渲染成功
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                callback.onAdReady();
                // expressAd is the same ad passed to this method, since it is assigned before
                // binding.
                expressAd.showInteractionExpressAd(activity);
            }
        });
        // The download listener is attached only to ads whose interaction type is a download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }
            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!downloadStarted) {
                    downloadStarted = true;
                }
            }
            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }
            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }
            @Override
            public void onInstalled(String fileName, String appName) {
            }
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }
}
