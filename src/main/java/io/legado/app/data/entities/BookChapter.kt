package io.legado.app.data.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Index
import kotlinx.android.parcel.Parcelize

/**
 * One chapter of a book's table of contents (table chapters), keyed by url and bookUrl. A book's
 * chapters are ordered by index; a second chapter with the same bookUrl and index replaces the
 * first on insert.
 */
@Parcelize
@Entity(
    tableName = "chapters",
    primaryKeys = ["url", "bookUrl"],
    indices = [Index(value = ["bookUrl"]), Index(value = ["bookUrl", "index"], unique = true)]
)
data class BookChapter(
    var url: String = "",               // 章节地址
    var title: String = "",             // 章节标题
    var baseUrl: String = "",           // the toc page the url was read from, for relative urls
    var bookUrl: String = "",           // 书籍地址
    var index: Int = 0,                 // 章节序号
    var isVip: Boolean = false,
    var resourceUrl: String? = null,    // 音频真实URL
    var tag: String? = null,            // 更新时间或其他章节附加信息
    var start: Long? = null,            // 本地书籍: 章节开始位置
    var end: Long? = null,              // 本地书籍: 章节结束位置
    var variable: String? = null
) : Parcelable
