package io.legado.app.utils

import android.content.Context

/**
 * Reader settings read and written by key, in the app's one preferences store (PrefsHelper).
 */
object PreferenceHelper {

    @Suppress("UNUSED_PARAMETER")
    fun getPref(context: Context, key: String, defValue: String?): String? =
        PrefsHelper.getInstance().getString(key, defValue)

    @Suppress("UNUSED_PARAMETER")
    fun getPref(context: Context, key: String, defValue: Boolean): Boolean =
        PrefsHelper.getInstance().getBoolean(key, defValue)

    @Suppress("UNUSED_PARAMETER")
    fun putPref(context: Context, key: String, value: Boolean) =
        PrefsHelper.getInstance().putBoolean(key, value)
}
