/*
 * Fetches a url into a file on a new thread for each call, sharing one OkHttp client that is built
 * on first use. The listener's callbacks are posted to the main thread. The start callback is
 * posted before the thread runs. Success is posted only after the whole body has been copied and
 * the response closed.
 */
package io.legado.app.utils.download

import android.os.Handler
import android.os.Looper
import io.legado.app.utils.DebugLog
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import kotlin.concurrent.thread

/**
 * Downloads a url to a file over OkHttp on a background thread. A failed download leaves no file.
 */
object DownloadHelper {

    private val client by lazy { OkHttpClient() }
    private val mainHandler = Handler(Looper.getMainLooper())

    fun download(url: String, file: File, listener: DownloadListener) {
        mainHandler.post { listener.onStart() }
        thread {
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()}")
                    file.parentFile?.mkdirs()
                    file.outputStream().use { body.byteStream().copyTo(it) }
                }
                mainHandler.post { listener.onSuccess() }
            } catch (e: Exception) {
                // Removes any partial file left by a failed copy; the listener is never told about
                // the failure.
                file.delete()
                DebugLog.logInfo("download failed: $url $e")
            }
        }
    }
}
