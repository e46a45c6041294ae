package io.legado.app.data.entities.rule

/**
 * How an explore (discover) list page is read; same meaning as [SearchRule], without wordCount.
 * Stored as JSON in book_sources.ruleExplore.
 */
data class ExploreRule(
    var bookList: String? = null,
    var name: String? = null,
    var author: String? = null,
    var intro: String? = null,
    var kind: String? = null,
    var lastChapter: String? = null,
    var coverUrl: String? = null,
    var bookUrl: String? = null
)
