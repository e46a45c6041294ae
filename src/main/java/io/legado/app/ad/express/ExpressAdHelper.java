/*
 * Loads, renders and places native express ads from the ad SDK. loadExpressAd converts pixel sizes
 * to dp and builds a request. When ads arrive, it attaches a logging listener to each one, starts
 * rendering and hands the list to a LoadCallback. showExpressAd moves one ad's view into a
 * FrameLayout, and insertExpressAds wraps ads as list items spread through an adapter's data. All
 * methods are static and the class keeps no state.
 */
package io.legado.app.ad.express;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import io.legado.app.ad.AdSdkHelper;
import io.legado.app.bean.AdExpressBean;
import io.legado.app.utils.DebugLog;
import io.legado.app.utils.DisplayHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpressAdHelper {

    /**
     * Only logs click, show and render outcomes and forwards nothing to callers, so render
     * failures show up only in the debug log.
     */
    private static void bindExpressListener(TTNativeExpressAd ad){
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                DebugLog.logDebug("hhh---广告被点击");
            }
            @Override
            public void onAdShow(View view, int type) {
                DebugLog.logDebug("hhh---广告展示");
            }
            @Override
            public void onRenderFail(View view, String msg, int code) {
                DebugLog.logDebug("hhh---,fail code:" + code);
                DebugLog.logDebug("hhh---,fail msg:" + msg);
            }
            @Override
            public void onRenderSuccess(View view, float width, float height)  {
                DebugLog.logDebug("hhh---,渲染成功");
            }
        });
    }

    /**
     * Each load ends in one call: onLoaded with a non-empty list, or onFailed on an SDK error or a
     * null or empty result.
     */
    public interface LoadCallback{
        void onLoaded(List<TTNativeExpressAd> ads);
        void onFailed();
    }

    public static void loadExpressAd(Activity context, String codeId, int pxWidth, int pxHeight, int adCount, LoadCallback callback){
        DebugLog.logInfo("hhh---, loadExpressAd id:" + codeId);
        // Sizes arrive in pixels and go into the slot as dp, for both the express view and the
        // image size.
        int dpWidth = DisplayHelper.getInstance(context).pxToDp(pxWidth);
        int dpHeight = DisplayHelper.getInstance(context).pxToDp(pxHeight);
        TTAdNative adNative = AdSdkHelper.getAdManager().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                .setExpressViewAcceptedSize(dpWidth,
                        dpHeight)
                .setImageAcceptedSize(dpWidth, dpHeight)
                .build();
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                DebugLog.logDebug("hhh---,onError id:" + codeId);
                DebugLog.logDebug("hhh---,onError code:" + code);
                DebugLog.logDebug("hhh---,onError msg:" + message);
                callback.onFailed();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if(ads == null || ads.size() == 0){
                    callback.onFailed();
                    return;
                }
                DebugLog.logInfo("hhh---, onNativeExpressAdLoad:" + ads.size());
                // Rendering is only started here and its result comes later through the listener
                // bound just before, so ads handed to onLoaded may not have rendered yet.
                for (int i = 0; i < ads.size(); i++) {
                    bindExpressListener(ads.get(i));
                    ads.get(i).render(); // 调用render开始渲染广告
                }
                callback.onLoaded(ads);
            }
        });
    }

    public static void showExpressAd(TTNativeExpressAd expressAd, FrameLayout container){
        if(expressAd == null){
            return;
        }
        container.removeAllViews();
        View expressAdView = expressAd.getExpressAdView();
        // An Android view can have only one parent, and adding one that still has a parent throws,
        // so the ad view is first detached from wherever it was shown before.
        ViewParent expressAdParent = expressAdView.getParent();
        if (expressAdParent != null) {
            ViewGroup viewGroup = (ViewGroup) expressAdParent;
            viewGroup.removeView(expressAdView);
        }
        // #00000000 has zero alpha, so the ad view's background is transparent.
        expressAdView.setBackgroundColor(Color.parseColor("#00000000"));
        container.addView(expressAdView);
    }

    /**
     * Changes the given list in place and returns that same list, unchanged when there are no ads.
     * Each ad is wrapped as an AdExpressBean and placed pos items after the previous ad.
     */
    public static ArrayList<MultiItemEntity> insertExpressAds(List<TTNativeExpressAd> expressAds, ArrayList<MultiItemEntity> adapterAllData, int pos) {
        if(expressAds == null || expressAds.size() == 0) {
            return adapterAllData;
        }
        // posOffset is the index just past the last inserted ad. Example: with pos 3, two ads and
        // 10 items, the first ad goes in at index 3 and posOffset becomes 4, then the second goes
        // in at 4+3=7 and posOffset becomes 8.
        int posOffset = 0;
        for(int i = 0; i < expressAds.size(); i++){
            AdExpressBean expressAd = new AdExpressBean(1, expressAds.get(i));
            // Inserting at an index equal to the size appends. Once the list is too short, nothing
            // changes, so that ad and every later one are skipped.
            if(adapterAllData.size() >= posOffset + pos) {
                adapterAllData.add(pos + posOffset,expressAd);
                posOffset = pos + posOffset + 1;
            }
        }
        return adapterAllData;
    }

}
