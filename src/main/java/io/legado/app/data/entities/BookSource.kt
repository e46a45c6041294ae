package io.legado.app.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import io.legado.app.data.entities.rule.BookInfoRule
import io.legado.app.data.entities.rule.ContentRule
import io.legado.app.data.entities.rule.ExploreRule
import io.legado.app.data.entities.rule.SearchRule
import io.legado.app.data.entities.rule.TocRule

/**
 * A book source (table book_sources): a site and the rules that read its pages. The five rule
 * objects are stored as JSON text columns (Gson, see BookSourceDao_Impl).
 */
@Entity(tableName = "book_sources")
data class BookSource(
    @PrimaryKey
    var bookSourceUrl: String = "",         // 地址，包括 http/https
    var bookSourceName: String = "",        // 名称
    var bookSourceGroup: String? = null,    // 分组, several joined by "," or ";"
    var bookSourceType: Int = 0,            // 类型，0 文本，1 音频, 2 图片
    var bookUrlPattern: String? = null,     // 详情页url正则
    var customOrder: Int = 0,               // 手动排序编号
    var enabled: Boolean = true,            // 是否启用
    var enabledExplore: Boolean = true,     // 启用发现
    var header: String? = null,             // 请求头 (JSON text)
    var loginUrl: String? = null,           // 登录地址
    var lastUpdateTime: Long = 0,           // 最后更新时间，用于排序
    var weight: Int = 0,                    // 智能排序的权重
    var exploreUrl: String? = null,         // 发现url: lines of "title::url"
    var ruleExplore: ExploreRule? = null,   // 发现规则
    var searchUrl: String? = null,          // 搜索url
    var ruleSearch: SearchRule? = null,     // 搜索规则
    var ruleBookInfo: BookInfoRule? = null, // 书籍信息页规则
    var ruleToc: TocRule? = null,           // 目录页规则
    var ruleContent: ContentRule? = null    // 正文页规则
) {

    /**
     * The explore kinds listed in [exploreUrl], one per line as "title::url". Blank lines are
     * skipped; a line without "::" is a kind with an empty url (a comment, see
     * [ExploreKind.isComment]). Null when exploreUrl holds no kind. Worked out on each read.
     */
    val exploreKinds: List<ExploreKind>?
        get() {
            val text = exploreUrl
            if (text.isNullOrBlank()) return null
            val kinds = text.lines()
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .map { line ->
                    val sep = line.indexOf("::")
                    if (sep < 0) {
                        ExploreKind(bookSourceName, bookSourceUrl, line, "")
                    } else {
                        ExploreKind(
                            bookSourceName,
                            bookSourceUrl,
                            line.substring(0, sep).trim(),
                            line.substring(sep + 2).trim()
                        )
                    }
                }
            return kinds.ifEmpty { null }
        }

    /**
     * One explore kind of a source: a titled list at url (relative to the source's site or
     * absolute).
     */
    data class ExploreKind(
        val bookSourceName: String,
        val bookSourceUrl: String,
        val title: String,
        val url: String
    ) {
        /** True for a line with no url: a heading among the kinds, not a list to open. */
        fun isComment(): Boolean = url.isBlank()
    }
}
