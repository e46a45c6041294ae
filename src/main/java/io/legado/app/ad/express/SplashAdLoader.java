/*
 * Starts a splash ad load sized to its container and hands the results to a SplashAdHandler, which
 * also reads this loader's activity.
 */
package io.legado.app.ad.express;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;

import io.legado.app.ad.AdSdkHelper;
import io.legado.app.ad.AdTimeoutListener;

public class SplashAdLoader {

    FragmentActivity activity;

    public SplashAdLoader(FragmentActivity activity){
        this.activity = activity;
    }
    public void loadSplash(String codeId, AdTimeoutListener callback, FrameLayout container) {
        // Posting waits until the container has been laid out, so getWidth and getHeight return
        // real sizes. A side still measured at zero falls back to 1080 or 1920 pixels.
        container.post(() -> {
            int width = container.getWidth();
            int height = container.getHeight();
            if(width <= 0){
                width = 1080;
            }
            if(height <= 0){
                height = 1920;
            }
            TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(activity);
            // Without an ad loader the method returns without calling the listener.
            if(adNative == null){
                return;
            }
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(width, height)
                    .build();
            adNative.loadSplashAd(adSlot,
                    new SplashAdHandler(this, callback, container, codeId),3000);
        });
    }
}
