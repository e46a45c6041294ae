/*
 * Loads one native template ad into a FrameLayout as soon as the loader is built, following the
 * same path as BannerAdLoader. The container gets a fixed pixel size, and the SDK manager is asked
 * for one ad at the matching dp size. Each loaded ad gets its listeners and is rendered, and a
 * successful render places its view in the container without animation. Showing the ad logs a
 * flow-ad analytics event, and destroyAds releases the ads from the latest load.
 */
package io.legado.app.ad.express;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.umeng.analytics.MobclickAgent;

import io.legado.app.AppConfigs;
import io.legado.app.ClickEvent;
import io.legado.app.ad.AdSdkHelper;
import io.legado.app.utils.DebugLog;
import io.legado.app.utils.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdLoader {
    /**
     * Starts empty, so destroyAds does nothing before a load succeeds; it is replaced by each
     * non-empty result.
     */
    private List<TTNativeExpressAd> adList=new ArrayList<>();
    private Activity activity;
    private String codeId;
    private FrameLayout container;

    /**
     * Starts the request right away, so AdSdkHelper.init must have run first, or getAdManager
     * throws. Width and height are in pixels.
     */
    public ExpressAdLoader(Activity activity, String codeId, FrameLayout container, int width, int height) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        loadExpressAd(width, height);
    }

    private void loadExpressAd(int pxWidth, int pxHeight) {
        DebugLog.logInfo("hhh---, loadExpressAd id:" + this.codeId);
        // The SDK takes the accepted size in dp, so the pixel size is converted. With a conversion
        // factor of 2, a 720 by 400 px request asks for 360 by 200 dp.
        int width = DisplayHelper.getInstance(activity).pxToDp(pxWidth);
        int height = DisplayHelper.getInstance(activity).pxToDp(pxHeight);
        // The container keeps the pixel size, so the layout already fits the ad before it arrives.
        // This needs the container to have layout params already.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // 设置容器宽高
        layoutParams.height = pxHeight;
        layoutParams.width = pxWidth;
        container.setLayoutParams(layoutParams);
        AdSdkHelper.getAdManager()
                .createAdNative(activity).loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量
                .setExpressViewAcceptedSize(width, height) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(width, height)
                .build(),new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged, and the container stays empty at its set size.
                DebugLog.logDebug("hhh---,onError id:"+codeId);
                DebugLog.logDebug("hhh---,onError code:"+code);
                DebugLog.logDebug("hhh---,onError msg:"+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty result leaves adList and the container unchanged.
                if (list == null || list.size() == 0) {
                    return;
                }
                // Kept so that destroyAds can release these ads later.
                adList = list;
                for (int i = 0; i < list.size(); i++) {
                    TTNativeExpressAd ad = list.get(i);
                    bindAdListeners(ad);
                    // Rendering reports back through the listener bound just above, so binding
                    // must come first. The view enters the container only in onRenderSuccess.
                    ad.render();
                }
            }
        });
    }
    /**
     * Destroys each ad in the latest loaded list.
     */
    public void destroyAds() {
        for (int i = 0; i < adList.size(); i++) {
            adList.get(i).destroy();
        }
    }

    private void bindAdListeners(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                DebugLog.logDebug("hhh---,广告被点击" + codeId);
            }

            @Override
            public void onAdShow(View view, int type) {
                DebugLog.logDebug("hhh---,广告展示:" + codeId);
                // Records a flow-ad show event tagged with the slot id and the current stats tag.
                MobclickAgent.onEvent(activity, ClickEvent.show_flow_ad.value(),
                        ClickEvent.show_flow_ad.buildParamMap(codeId, AppConfigs.Stats.current.getTag()));
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A failed render is only logged and adds nothing to the container.
                DebugLog.logDebug("hhh---,fail id:"+codeId);
                DebugLog.logDebug("hhh---,fail code:"+code);
                DebugLog.logDebug("hhh---,fail msg:"+msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                DebugLog.logDebug("hhh---,渲染成功");
                // Clearing first leaves only one ad view in the container. Unlike the banner
                // loader, no fade-in is played.
                container.removeAllViews();
                container.addView(view);
            }
        });
        configureAd(ad, false);

        // 仅交互类型为4的广告设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
                                         String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private void configureAd(TTNativeExpressAd ad, boolean isExpress) {
    }


}
