package io.legado.app.help.storage

import com.google.gson.Gson
import com.jayway.jsonpath.DocumentContext
import io.legado.app.data.entities.BookSource
import io.legado.app.data.entities.rule.BookInfoRule
import io.legado.app.data.entities.rule.ContentRule
import io.legado.app.data.entities.rule.ExploreRule
import io.legado.app.data.entities.rule.SearchRule
import io.legado.app.data.entities.rule.TocRule

/**
 * Reads book sources written in the BookSourceBean JSON format (io.legado.app.bean.BookSourceBean):
 * plain fields at the top level and one object per rule stage (ruleSearch, ruleExplore,
 * ruleBookInfo, ruleToc, ruleContent).
 */
object OldRule {

    private val gson = Gson()

    /**
     * One source from one JSON object. Null when the text is not a JSON object or has no
     * bookSourceUrl. Missing fields keep the BookSource defaults: enabled and enabledExplore are
     * true unless the JSON says otherwise; a missing name falls back to the url. Numbers and flags
     * may also be given as text ("1", "true"); a rule may be an object or a JSON string of one.
     */
    fun jsonToBookSource(json: String): BookSource? {
        val doc: DocumentContext = try {
            Restore.jsonPath.parse(json.trim())
        } catch (e: Exception) {
            return null
        }
        val root = try {
            doc.read<Any?>("$")
        } catch (e: Exception) {
            null
        }
        if (root !is Map<*, *>) return null

        val url = root.str("bookSourceUrl")?.trim()
        if (url.isNullOrEmpty()) return null

        val source = BookSource(bookSourceUrl = url)
        source.bookSourceName = root.str("bookSourceName")?.trim().takeUnless { it.isNullOrEmpty() } ?: url
        source.bookSourceGroup = root.str("bookSourceGroup")
        root.int("bookSourceType")?.let { source.bookSourceType = it }
        source.bookUrlPattern = root.str("bookUrlPattern")
        root.int("customOrder")?.let { source.customOrder = it }
        root.bool("enabled")?.let { source.enabled = it }
        root.bool("enabledExplore")?.let { source.enabledExplore = it }
        source.header = root.json("header")
        source.loginUrl = root.str("loginUrl")
        root.long("lastUpdateTime")?.let { source.lastUpdateTime = it }
        root.int("weight")?.let { source.weight = it }
        source.exploreUrl = root.exploreUrl("exploreUrl")
        source.searchUrl = root.str("searchUrl")
        source.ruleSearch = root.rule("ruleSearch", SearchRule::class.java)
        source.ruleExplore = root.rule("ruleExplore", ExploreRule::class.java)
        source.ruleBookInfo = root.rule("ruleBookInfo", BookInfoRule::class.java)
        source.ruleToc = root.rule("ruleToc", TocRule::class.java)
        source.ruleContent = root.rule("ruleContent", ContentRule::class.java)
        return source
    }

    private fun Map<*, *>.str(key: String): String? = when (val v = this[key]) {
        null -> null
        is String -> v
        is Map<*, *>, is List<*> -> gson.toJson(v)
        else -> v.toString()
    }

    /** Objects and arrays (for example a header given as an object) are kept as JSON text. */
    private fun Map<*, *>.json(key: String): String? = str(key)

    private fun Map<*, *>.long(key: String): Long? = when (val v = this[key]) {
        is Number -> v.toLong()
        is String -> v.trim().toLongOrNull() ?: v.trim().toDoubleOrNull()?.toLong()
        else -> null
    }

    private fun Map<*, *>.int(key: String): Int? = long(key)?.toInt()

    private fun Map<*, *>.bool(key: String): Boolean? = when (val v = this[key]) {
        is Boolean -> v
        is Number -> v.toInt() != 0
        is String -> when (v.trim().lowercase()) {
            "true", "1", "yes" -> true
            "false", "0", "no", "" -> false
            else -> null
        }
        else -> null
    }

    /**
     * exploreUrl is text with one "title::url" per line. A list of {title, url} objects is turned
     * into that text as well.
     */
    private fun Map<*, *>.exploreUrl(key: String): String? = when (val v = this[key]) {
        is List<*> -> v.mapNotNull { item ->
            when (item) {
                is Map<*, *> -> {
                    val title = item["title"]?.toString()?.trim().orEmpty()
                    val url = item["url"]?.toString()?.trim().orEmpty()
                    when {
                        title.isEmpty() && url.isEmpty() -> null
                        url.isEmpty() -> title
                        else -> "$title::$url"
                    }
                }
                is String -> item
                else -> null
            }
        }.joinToString("\n")
        else -> str(key)
    }

    private fun <T> Map<*, *>.rule(key: String, type: Class<T>): T? {
        val text = when (val v = this[key]) {
            is Map<*, *> -> gson.toJson(v)
            is String -> v.trim().takeIf { it.startsWith("{") }
            else -> null
        } ?: return null
        return try {
            gson.fromJson(text, type)
        } catch (e: Exception) {
            null
        }
    }
}
