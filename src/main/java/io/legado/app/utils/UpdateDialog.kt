package io.legado.app.utils

import android.app.Activity
import android.app.AlertDialog
import app.net.BaseNetView
import app.net.NetObserver
import app.net.RequestBinder
import io.legado.app.App
import io.legado.app.WebSchemeRedirect
import io.legado.app.bean.StartRet
import io.legado.app.network.Response

/**
 * The update dialog: a forced one at start, or the result of a version check from the settings.
 */
class UpdateDialog(private val activity: Activity, private val view: BaseNetView) {

    /**
     * A forced update: the dialog cannot be dismissed, its button downloads the new version.
     */
    fun show(version: String, content: String, url: String) {
        AlertDialog.Builder(activity)
            .setTitle("发现新版本 $version")
            .setMessage(content)
            .setCancelable(false)
            .setPositiveButton("立即更新") { _, _ -> WebSchemeRedirect.handleScheme(activity, url, true) }
            .show()
    }

    /**
     * Asks the server for the newest version and offers it when it is newer than this one.
     */
    fun show(force: Boolean, cancelable: Boolean, url: String?) {
        RequestBinder.bindUntilDestroy(App.apiService.checkVersion(), object : NetObserver<StartRet.UpdateBean>(view) {
            override fun onNext(t: Response<StartRet.UpdateBean>) {
                super.onNext(t)
                val update = t.Result ?: return
                if (t.Status != 200 || !isNewVersion(update.verCode)) return
                AlertDialog.Builder(activity)
                    .setTitle("发现新版本 ${update.verCode}")
                    .setMessage(update.verMsg)
                    .setCancelable(cancelable || !force)
                    .setPositiveButton("立即更新") { _, _ ->
                        WebSchemeRedirect.handleScheme(activity, url ?: update.downUrl, true)
                    }
                    .show()
            }
        })
    }

    companion object {
        private fun versionCode(): Long {
            val info = App.INSTANCE.packageManager.getPackageInfo(App.INSTANCE.packageName, 0)
            @Suppress("DEPRECATION")
            return info.versionCode.toLong()
        }

        /** True when the lowest version the server still accepts is above this one. */
        @JvmStatic
        fun needsForceUpdate(lowVerCode: String?): Boolean =
            (lowVerCode?.trim()?.toLongOrNull() ?: 0L) > versionCode()

        /** True when the server's newest version is above this one. */
        @JvmStatic
        fun isNewVersion(verCode: String?): Boolean =
            (verCode?.trim()?.toLongOrNull() ?: 0L) > versionCode()
    }
}
