package io.legado.app.utils

import android.content.Context

/**
 * Checks on downloaded installer files.
 */
object ApkUtils {

    /** True when the file at path is an installable package the system can read. */
    @JvmStatic
    fun isValidApk(context: Context, path: String): Boolean =
        context.packageManager.getPackageArchiveInfo(path, 0) != null
}
