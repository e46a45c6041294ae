package io.legado.app.utils

import android.os.Environment

/**
 * Folders on the device's storage.
 */
object AppStoragePaths {

    /** Where a scan for local books starts when no folder was chosen: the shared storage root. */
    @Suppress("DEPRECATION")
    fun defaultPath(): String = Environment.getExternalStorageDirectory().absolutePath
}
