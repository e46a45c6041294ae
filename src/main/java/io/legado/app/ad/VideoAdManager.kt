package io.legado.app.ad

import android.app.Activity
import io.legado.app.ad.express.RewardVideoAdManager

/**
 * A full-screen video ad through the SDK's reward-video slot; its events go to the listener
 * (onAdLoaded once the video can be shown).
 */
class VideoAdManager(private val listener: AdEventListener) {

    private var rewardVideo: RewardVideoAdManager? = null

    fun loadVideo(activity: Activity, codeId: String) {
        rewardVideo = RewardVideoAdManager(activity).apply {
            setCallback(listener)
            loadRewardVideo(codeId)
        }
    }

    fun showVideo() {
        rewardVideo?.showRewardVideo()
    }
}
