/*
 * Chapter-end ad panel: after inflation it hands the video container to the shared touch listener,
 * which may start a full-screen video on a random roll, and the play button to the click listener,
 * then fills the info text with the reward's free minutes. Child lookups go through a lazily
 * created id-to-view map, so found views are fetched once.
 */
package io.legado.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import io.legado.app.AppConfigs
import io.legado.app.R
import java.util.HashMap

class AdChapterEndView @JvmOverloads constructor(context: Context, attrs: AttributeSet)
    : LinearLayout(context, attrs) {

    override fun onFinishInflate() {
        super.onFinishInflate()

        (findCachedView(R.id.rl_chapter_end_play_video_container) as RelativeLayout).setOnTouchListener(ChapterEndTouchListener)
        (findCachedView(R.id.rl_chapter_end_play_video) as RelativeLayout).setOnClickListener(ChapterEndClickListener)

        (findCachedView(R.id.tv_chapter_end_info) as TextView).text = ("看小视频免" +
                (AppConfigs.AdConfig.rewardVideo.freeSeconds() / 60)
                + "分钟广告")
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up a child view once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null entry also covers ids whose lookup returned null, so those ids are searched again
        // on every call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
