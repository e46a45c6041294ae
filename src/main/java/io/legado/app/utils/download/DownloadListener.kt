package io.legado.app.utils.download

/**
 * What a download reports, on the main thread: its start, and its end once the whole file is
 * written.
 */
abstract class DownloadListener {
    open fun onStart() {}
    open fun onSuccess() {}
}
