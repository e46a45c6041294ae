/*
 * Binds each banner page by loading the ad item's imgUrl into the holder's image with Glide, tied
 * to the given activity.
 */
package io.legado.app.ui.adapter

import android.app.Activity
import com.bumptech.glide.Glide
import com.youth.banner.holder.BannerImageHolder
import io.legado.app.bean.BannerBean

/**
 * Pages of an own-ad banner: each shows its picture.
 */
class BannerImageAdapter(list: List<BannerBean.ListBean>, private val activity: Activity) :
    com.youth.banner.adapter.BannerImageAdapter<Any>(list) {

    override fun onBindView(holder: BannerImageHolder, data: Any, position: Int, size: Int) {
        // The base adapter is typed Any, so each item is cast back to ListBean here.
        Glide.with(activity).load((data as BannerBean.ListBean).imgUrl).into(holder.imageView)
    }
}
