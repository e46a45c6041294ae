package io.legado.app.data.entities.rule

/**
 * How a source's search result page is read: bookList selects the result items, the other rules
 * read one field from each item. Stored as JSON in book_sources.ruleSearch.
 */
data class SearchRule(
    var bookList: String? = null,
    var name: String? = null,
    var author: String? = null,
    var lastChapter: String? = null,
    var kind: String? = null,
    var bookUrl: String? = null,
    var wordCount: String? = null,
    var coverUrl: String? = null,
    var intro: String? = null
)
