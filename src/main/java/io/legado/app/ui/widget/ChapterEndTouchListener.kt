/*
 * On each ACTION_DOWN it draws a number from 0 to 99 and, if it is below the configured
 * chapterEndVideoScale, posts to "playChapterEndVideo" and consumes the touch. Otherwise it
 * returns false and the view handles the event normally.
 */
package io.legado.app.ui.widget

import android.view.MotionEvent
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import app.util.ui.toast.ToastUtils
import io.legado.app.App
import io.legado.app.utils.AppSettings
import java.util.Random

object ChapterEndTouchListener : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val nextInt = Random().nextInt(100)
                if(App.INSTANCE.isDebug()) {
                    ToastUtils.show("当前视频随机数：" + nextInt + "--------" +  AppSettings.getAdParameter().chapterEndVideoScale)
                }
                // The scale acts as a percentage: 30 fires on draws 0–29, 0 never fires and 100 or
                // more always fires.
                if (nextInt < AppSettings.getAdParameter().chapterEndVideoScale) {
                    //播放全屏广告
                    LiveEventBus.get<String>("playChapterEndVideo").post("")
                    return true
                }
            }
        }
        return false

    }
}
