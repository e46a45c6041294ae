package io.legado.app.ui.widget.image

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.qqxx.calculator.cartoon.R

/**
 * A book cover: the image at a URL, with the default cover while it loads or when there is none.
 */
class CoverImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** Shows the cover at path for the book name by author (both also describe the image). */
    fun load(path: String?, name: String?, author: String?) {
        contentDescription = listOfNotNull(name, author).filter { it.isNotEmpty() }.joinToString(" ")
        if (path.isNullOrEmpty()) {
            Glide.with(this).clear(this)
            setImageResource(R.mipmap.ic_book_default)
            return
        }
        Glide.with(this)
            .load(path)
            .placeholder(R.mipmap.ic_book_default)
            .error(R.mipmap.ic_book_default)
            .into(this)
    }
}
