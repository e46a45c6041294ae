/*
 * Shows a bottom ad strip: it asks the server which ads to show for a local ad id, then renders
 * either the app's own image carousel or a platform ad loader. loadAd throttles calls and posts a
 * PlaceholderLoader, which adds a placeholder image when the layout is empty and starts the
 * request. That request's observer passes the reply to handleResponse along with the layout's
 * current size. handleResponse prefers active own banners, then a platform ad chosen by
 * apiPlatform and showType, and uses the fixed fallback slot whenever neither fits unless
 * skipFallback is set. Creating a loader and detaching the view both destroy any existing loaders.
 */
package io.legado.app.ad

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import app.net.BaseNetView
import app.net.NetObserver
import app.net.RequestBinder
import io.legado.app.App
import io.legado.app.ClickEvent
import io.legado.app.WebSchemeRedirect
import io.legado.app.ad.check.AdFrequencyController
import io.legado.app.ad.express.BannerAdLoader
import io.legado.app.ad.express.ExpressAdLoader
import io.legado.app.base.BaseActivity
import io.legado.app.bean.AdInfoRet
import io.legado.app.bean.BannerBean
import io.legado.app.config.AppConfig
import io.legado.app.network.Response
import io.legado.app.ui.adapter.BannerImageAdapter
import io.legado.app.utils.DebugLog

/**
 * 底部广告组件
 */
class AdBannerLayout constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Holds the time in ms of the last accepted loadAd call, and its zero start means the first
     * call is never throttled.
     */
    private var lastLoadTime: Long = 0
    /**
     * This field and the next hold the loader currently filling the layout, so it can be destroyed
     * later.
     */
    private var expressAd: ExpressAdLoader? = null
    private var bannerAd: BannerAdLoader? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Destroys any platform loader still attached when the view leaves the window.
        releaseAds()
    }

    private fun releaseAds() {
        bannerAd?.apply { destroyAds() }
        expressAd?.apply { destroyAds() }
    }

    fun loadAd(activity: BaseActivity, localAdId: String, showPlaceholder: Boolean = true,
               skipFallback: Boolean = false, intervalSec: Int = 60) {
        // Calls within intervalSec seconds of the last accepted one are dropped. With the default
        // of 60, a call made 30 000 ms after the previous one returns at once.
        if (System.currentTimeMillis() - lastLoadTime < intervalSec * 1000) return
        lastLoadTime = System.currentTimeMillis()
        // The work runs later from the view's message queue rather than inside this call.
        post(PlaceholderLoader(this, showPlaceholder, localAdId, skipFallback, activity))
    }

    /**
     * 加载兜底样式
     */
    private fun loadFallbackAd(activity: BaseActivity, width: Int, height: Int) {
        DebugLog.logInfo("hhh---, 展示兜底广告：YOUR_AD_SLOT_ID")
        // Any platform loader is destroyed before the fallback loader replaces it.
        releaseAds()
        bannerAd = BannerAdLoader(activity, "YOUR_AD_SLOT_ID", this@AdBannerLayout, width, height)
    }

    private fun handleResponse(response: Response<AdInfoRet>, localAdId: String,
                               activity: BaseActivity, width: Int, height: Int, skipFallback: Boolean) {
        // A missing or empty list means there is no ad configuration, so the fallback slot loads,
        // or nothing at all when skipFallback is set.
        if (response.Result.list == null || response.Result.list.size <= 0) {
            if (skipFallback) return
            loadFallbackAd(activity, width, height)
            return
        }
        // Own banners active at the server's time win over platform ads.
        val activeBanners = AdFrequencyController.findActiveBanner(response.Result.list, response.ServerTime)
        if (activeBanners != null) {
            DebugLog.logInfo("hhh---, 加载普通广告:${activeBanners[0].imgUrl}")
            showBanners(localAdId, activeBanners, activity)
        } else if (!skipFallback) {
            // This is reached only when no own banner is active and a fallback is allowed; with
            // skipFallback the layout keeps whatever it already shows.
            val bannerAd = AdFrequencyController.pickBannerAd(localAdId, response.Result.list)
            DebugLog.logInfo("hhh---, 开始加载广告 platform:${bannerAd.advType}")
            DebugLog.logInfo("hhh---, 开始加载广告 platform apiPlatform:${bannerAd.apiPlatform}")
            DebugLog.logInfo("hhh---, 开始加载广告 platform apiPlatformId:${bannerAd.apiPlatformId}")
            DebugLog.logInfo("hhh---, 开始加载广告 platform showType:${bannerAd.showType}")
            // Only "chuanshanjia" with a non-empty platform id loads a platform ad, while "tenxun"
            // and any other value use the fallback slot.
            when (bannerAd.apiPlatform) {
                "chuanshanjia" -> {
                    if (!TextUtils.isEmpty(bannerAd.apiPlatformId)) {
                        loadPlatformAd(bannerAd, activity, width, height)
                    } else {
                        // 如果该平台广告ID为空，则直接加载兜底广告。
                        loadFallbackAd(activity, width, height)
                    }
                }
                "tenxun" -> {
                    loadFallbackAd(activity, width, height)
                }
                else -> {
                    loadFallbackAd(activity, width, height)
                }
            }
        }
    }

    private fun showBanners(localAdId: String, selfAdList: ArrayList<AdInfoRet.BannerAdItem>, activity: BaseActivity) {
        val banner = Banner<Any, BannerImageAdapter>(activity)
        // A fresh Banner replaces every child, including the placeholder and any platform view.
        removeAllViews()
        addView(banner)
        // Only the image and jump URL are copied into the adapter's bean type.
        val bannerList: ArrayList<BannerBean.ListBean> = ArrayList<BannerBean.ListBean>()
        for (datum in selfAdList) {
            DebugLog.logInfo("imgUrl=" + datum.imgUrl)
            val bean = BannerBean.ListBean()
            bean.imgUrl = datum.imgUrl
            bean.jumpUrl = datum.jumpUrl
            bannerList.add(bean)
        }
        // The lifecycle observer ties the carousel to the activity. A click logs an analytics
        // event with the local ad id and platform, then routes jumpUrl through WebSchemeRedirect
        // as a source-platform link.
        banner.setAdapter(BannerImageAdapter(bannerList, activity)).addBannerLifecycleObserver(activity).setIndicator(CircleIndicator(activity)).setOnBannerListener(object : OnBannerListener<Any> {
            override fun OnBannerClick(data: Any, position: Int) {
                val bean = data as BannerBean.ListBean
                // 自建广告点击
                MobclickAgent.onEvent(context,
                        ClickEvent.click_self_ad.value(),
                        ClickEvent.click_self_ad.buildParamMap(localAdId, AppConfig.platform()))
                // Redirects run from the main activity, not the hosting one, and this throws if
                // the main activity is missing.
                val mainActivity = App.INSTANCE.simpleMainActivity ?: throw NullPointerException()
                WebSchemeRedirect.handleScheme(mainActivity, bean.jumpUrl, true, R.color.white)
            }
        })
        // Pages advance every 3000 ms.
        banner.setLoopTime(3000)
    }

    /**
     * 加载平台广告
     */
    private fun loadPlatformAd(bannerAd: AdInfoRet.BannerAdItem, activity: BaseActivity, width: Int, height: Int) {
        // Only the "banner" and "express" show types have loaders, and anything else uses the
        // fallback slot.
        when (bannerAd.showType) {
            "banner" -> {
                releaseAds()
                this.bannerAd = BannerAdLoader(activity, bannerAd.apiPlatformId, this, width, height)
            }
            "express" -> {
                releaseAds()
                this.expressAd = ExpressAdLoader(activity, bannerAd.apiPlatformId, this, width, height)
            }
            else -> loadFallbackAd(activity, width, height)
        }
    }

    /**
     * Carries loadAd's arguments until the posted run executes.
     */
    private class PlaceholderLoader(private val layout: AdBannerLayout, private val showPlaceholder: Boolean, private val localAdId: String, private val skipFallback: Boolean, private val activity: BaseActivity) : Runnable {

        override fun run() {
            // The placeholder goes only into an empty layout, so a reload over an ad already shown
            // keeps that ad until the reply arrives.
            if (showPlaceholder && layout.childCount == 0) {
                val placeholder = ImageView(layout.context)
                placeholder.scaleType = ImageView.ScaleType.FIT_CENTER
                placeholder.setImageResource(R.mipmap.icon_read_ad_bg)
                layout.addView(placeholder)
                val layoutParams = placeholder.layoutParams as FrameLayout.LayoutParams
                layoutParams.gravity = Gravity.CENTER
            }

            // The request is bound until the activity is destroyed, with both the loading
            // indicator and error messages turned off.
            RequestBinder.bindUntilDestroy(App.apiService.getAdInfo(localAdId), AdResponseObserver(activity, false, false))
        }

        private inner class AdResponseObserver(view: BaseNetView, showLoading: Boolean, showErrorMessage: Boolean) : NetObserver<AdInfoRet>(view, showLoading, showErrorMessage) {
            override fun onNext(t: Response<AdInfoRet>) {
                super.onNext(t)
                // Only Status 200 is handed to handleResponse; any other status goes straight to
                // the fallback unless skipFallback is set.
                if (t.Status == 200) {
                    DebugLog.logInfo("AdBannerLayout request success")
                    // Width and height are read at reply time and become the size of any platform
                    // ad.
                    layout.handleResponse(t, localAdId, activity, layout.width, layout.height, skipFallback)
                } else if (skipFallback.not()) {
                    layout.loadFallbackAd(activity, layout.width, layout.height)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                DebugLog.logInfo("onError e=$e")
                // Network errors also end in the fallback slot unless skipFallback is set.
                if (skipFallback) return
                layout.loadFallbackAd(activity, layout.width, layout.height)
            }
        }

    }

}
