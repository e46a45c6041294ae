package io.legado.app.utils

import android.net.Uri
import java.util.Date

/**
 * A file or folder found by a storage scan: its name, extension, size in bytes, last change and
 * where it is (a document Uri, or a plain path parsed as a Uri).
 */
data class ScannedFile(
    val name: String,
    val ext: String,
    val size: Long,
    val date: Date,
    val uri: Uri,
    val isDirectory: Boolean = false
)
