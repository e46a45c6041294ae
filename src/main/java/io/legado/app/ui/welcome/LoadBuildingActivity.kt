/*
 * Shows the building page for 2.5 seconds, then sets JPush tags from the reading preference, opens
 * MainActivity and finishes itself.
 */
package io.legado.app.ui.welcome

import android.os.Bundle
import android.os.CountDownTimer

import cn.jpush.android.api.JPushInterface

import com.qqxx.calculator.cartoon.R

import io.legado.app.base.BaseActivity
import io.legado.app.ui.main.MainActivity
import io.legado.app.utils.AppSettings

import org.jetbrains.anko.startActivity

/**
 * 构建页
 */
class LoadBuildingActivity : BaseActivity(R.layout.activity_load_building) {

    private var timer: CountDownTimer? = null

    override fun initData(savedInstanceState: Bundle?) {
        // Runs for 2500 ms, and ticks are ignored, so goToMain runs once, 2.5 s after start,
        // unless the page is destroyed first.
        timer = object : CountDownTimer(2500, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                goToMain()
            }
        }
        timer?.start()
    }

    /**
     * Cancelling here keeps onFinish from starting MainActivity after this page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.cancel()
    }

    private fun goToMain() {
        val tags: Set<String>
        // Preference 0 gives the tag STAGE11; any other value, such as 1, gives STAGE12.
        if (AppSettings.getReadingPreference() == 0) {
            tags = setOf("STAGE11")
        } else {
            tags = setOf("STAGE12")
        }

        //调用JPush API设置Tag
        JPushInterface.setTags(this, 0, tags)

        startActivity<MainActivity>()
        // Finishing keeps this page out of the back stack.
        finish()
    }


}
