package io.legado.app.data.entities

/**
 * An RSS source as the source-manage list compares it. Not stored: nothing queries it.
 */
data class RssSource(
    var sourceUrl: String = "",
    var sourceName: String = "",
    var sourceGroup: String? = null,
    var enabled: Boolean = true
)
