package io.legado.app.data.entities.rule

/**
 * How a chapter's content page is read. Stored as JSON in book_sources.ruleContent.
 */
data class ContentRule(
    var content: String? = null,
    var nextContentUrl: String? = null
)
