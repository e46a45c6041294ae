package io.legado.app

import io.legado.app.utils.PrefsHelper

/**
 * Where downloads go, and the share password the start config hands out.
 */
object AppDirs {
    @JvmStatic
    fun downloadPath(): String = "/download/"

    @JvmStatic
    fun setTaoPassword(password: String) = PrefsHelper.getInstance().putString("taoPassword", password)
}
