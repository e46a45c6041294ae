package io.legado.app.utils

/**
 * Tells content Uris (storage access framework) from plain file paths.
 */
object UriUtils {

    fun isUriString(path: String): Boolean = path.startsWith("content://")
}
