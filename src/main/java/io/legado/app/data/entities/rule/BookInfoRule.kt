package io.legado.app.data.entities.rule

/**
 * How a book's info page is read; tocUrl gives the table-of-contents address. Stored as JSON in
 * book_sources.ruleBookInfo.
 */
data class BookInfoRule(
    var author: String? = null,
    var intro: String? = null,
    var kind: String? = null,
    var tocUrl: String? = null,
    var name: String? = null,
    var coverUrl: String? = null,
    var lastChapter: String? = null,
    var wordCount: String? = null
)
