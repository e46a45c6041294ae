package io.legado.app.config

import io.legado.app.utils.AppSettings

/**
 * The newest version the server announced at start.
 */
object VersionInfo {
    val newVersionName: String
        get() = AppSettings.getNewVersion().orEmpty()
}
