/*
 * Receives splash ad load results, forwards them to an AdTimeoutListener and places the ad in a
 * container. A loaded ad replaces whatever the container held and the SDK's own countdown is
 * turned off. Show, click and skip are recorded as analytics events against the loader's activity.
 * Skipping and the end of the display time both report onAdReady, while load errors and timeouts
 * go to onAdError and onTimeout. The listener may be null.
 */
package io.legado.app.ad.express;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.umeng.analytics.MobclickAgent;

import io.legado.app.AppConfigs;
import io.legado.app.ClickEvent;
import io.legado.app.ad.AdTimeoutListener;
import io.legado.app.utils.DebugLog;

// 默认的开屏回调响应类
class SplashAdHandler implements TTAdNative.SplashAdListener {
    final SplashAdLoader loader;
    final AdTimeoutListener callback;
    final FrameLayout container;
    final String codeId;
    SplashAdHandler(SplashAdLoader loader, AdTimeoutListener callback,
                    FrameLayout container, String codeId) {
        this.loader = loader;
        this.callback = callback;
        this.container = container;
        this.codeId = codeId;
    }

    @MainThread
    @Override
    public void onError(int code, String message) {
        DebugLog.logDebug("hhh---,onError code:" + code);
        DebugLog.logDebug("hhh---,onError message:" + message);
        if (callback != null) {
            callback.onAdError();
        }
    }

    @MainThread
    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        DebugLog.logDebug("hhh---,onSplashAdLoad ");
        // onAdFinish is sent before the null check, so it fires even when the SDK hands over no
        // ad.
        if(callback != null){
            callback.onAdFinish();
        }
        if (ad == null) {
            return;
        }
        if (callback != null) {
            callback.onAdInteractionType(ad.getInteractionType());
        }
        // The container is cleared first so that only the splash view is in it.
        View view = ad.getSplashView();
        container.removeAllViews();
        container.addView(view);

        //设置不开启开屏广告倒计时功能以及不显示跳过按钮,如果这么设置，您需要自定义倒计时逻辑
        ad.setNotAllowSdkCountdown();

        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                MobclickAgent.onEvent(loader.activity, ClickEvent.click_start_ad.value());
            }
            @Override
            public void onAdShow(View view, int type) {
                MobclickAgent.onEvent(loader.activity, ClickEvent.show_start_ad.value(),
                        ClickEvent.show_start_ad.buildParamMap(codeId, AppConfigs.Stats.current.getTag()));
            }
            @Override
            public void onAdSkip() {
                MobclickAgent.onEvent(loader.activity, ClickEvent.click_start_skipad.value());
                if(callback != null){
                    callback.onAdReady();
                }
            }

            // A skip and the end of the display time lead to the same onAdReady; only the skip
            // also records an analytics event.
            @Override
            public void onAdTimeOver() {
                if(callback != null){
                    callback.onAdReady();
                }
            }
        });
    }

    @MainThread
    @Override
    public void onTimeout() {
        DebugLog.logDebug("hhh---,onTimeout");
        if(callback != null){
            callback.onTimeout();
        }
    }
}
