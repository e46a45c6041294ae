package io.legado.app.data.entities.rule

/**
 * How a table-of-contents page is read: chapterList selects the chapters, nextTocUrl the next
 * page if any. isVip is a rule (text), not a flag. Stored as JSON in book_sources.ruleToc.
 */
data class TocRule(
    var chapterList: String? = null,
    var chapterName: String? = null,
    var chapterUrl: String? = null,
    var nextTocUrl: String? = null,
    var isVip: String? = null,
    var updateTime: String? = null
)
