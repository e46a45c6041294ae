package io.legado.app.utils

/** Writes an info line to the app's debug log. */
fun logInfo(msg: String) {
    DebugLog.logInfo(msg)
}
