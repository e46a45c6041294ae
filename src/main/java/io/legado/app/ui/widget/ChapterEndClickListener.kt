/*
 * Every click posts an empty string on the "playChapterEndVideo" LiveEventBus channel, whatever
 * view was clicked.
 */
package io.legado.app.ui.widget

import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus

object ChapterEndClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        LiveEventBus.get<String>("playChapterEndVideo").post("")
    }
}
