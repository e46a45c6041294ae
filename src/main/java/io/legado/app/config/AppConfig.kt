package io.legado.app.config

import io.legado.app.App
import io.legado.app.utils.PrefsHelper

/**
 * The app's settings: its link scheme, channel, bookshelf group switches and import folder.
 */
object AppConfig {
    @JvmStatic
    fun appScheme(): String = "cartoon"

    @JvmStatic
    fun platform(): String = "android"

    @JvmStatic
    fun setChannel(channel: String) = PrefsHelper.getInstance().putString("channel", channel)

    val bookGroupAllShow get() = PrefsHelper.getInstance().getBoolean("bookGroupAll", true)
    val bookGroupLocalShow get() = PrefsHelper.getInstance().getBoolean("bookGroupLocal", false)
    val bookGroupAudioShow get() = PrefsHelper.getInstance().getBoolean("bookGroupAudio", false)
    val bookGroupNoneShow get() = PrefsHelper.getInstance().getBoolean("bookGroupNone", false)

    var importBookPath: String?
        get() = PrefsHelper.getInstance().getString("importBookPath").ifEmpty { null }
        set(value) = PrefsHelper.getInstance().putString("importBookPath", value ?: "")

    val isNightTheme get() = PrefsHelper.getInstance().getBoolean("isNightTheme", false)

    val context get() = App.INSTANCE
}
