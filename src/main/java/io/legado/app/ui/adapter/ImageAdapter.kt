/*
 * Binds each stack-room banner page to a HeadBean's cover with Glide, showing the default book
 * image while loading and when the load fails.
 */
package io.legado.app.ui.adapter

import com.bumptech.glide.Glide
import com.qqxx.calculator.cartoon.R
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import io.legado.app.bean.HeadBean

/**
 * Banner pages of the stack-room header: each book's cover.
 */
class ImageAdapter(list: List<HeadBean>) : BannerImageAdapter<HeadBean>(list) {

    override fun onBindView(holder: BannerImageHolder, data: HeadBean, position: Int, size: Int) {
        // Glide is tied to the page's own view, so the load follows that view rather than an
        // activity.
        Glide.with(holder.itemView)
            .load(data.cover)
            .placeholder(R.mipmap.ic_book_default)
            .error(R.mipmap.ic_book_default)
            .into(holder.imageView)
    }
}
