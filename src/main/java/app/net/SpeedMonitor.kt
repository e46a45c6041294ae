/*
 * Tracks slow readings, meaning speed at or above 1200, and toasts a warning once three slow
 * readings in a row each follow the previous slow one within a minute. A fast reading resets the
 * count.
 */
package app.net

import app.util.ui.toast.ToastUtils

object SpeedMonitor {

    private const val speedThreshold = 1200.0 // 阈值
    private var lastSlowTime = 0L
    private var count = 0


    fun checkSpeed(speed: Long) {
        if (speed >= speedThreshold) {
            // A gap over 60000 ms resets count without counting this reading, so the very first
            // slow reading only sets lastSlowTime.
            if (System.currentTimeMillis() - lastSlowTime <= 1 * 60 * 1000) {
                if (++count >= 3) {
                    ToastUtils.show("网络速度似乎不稳定哦\n请检查下手机的网络连接情况~")
                    count = 0
                }
            } else {
                count = 0
            }
            lastSlowTime = System.currentTimeMillis()
        } else {
            count = 0
        }
    }
}
