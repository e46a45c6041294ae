package io.legado.app.data.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * A book on the shelf (table books). Local books have origin [LOCAL_ORIGIN]; web books carry the
 * bookSourceUrl of their source in origin.
 */
@Parcelize
@Entity(
    tableName = "books",
    indices = [Index(value = ["name", "author"])]
)
data class Book(
    @PrimaryKey
    var bookUrl: String = "",                   // 详情页Url (本地书籍为文件Uri)
    var tocUrl: String = "",                    // 目录页Url; empty until the book info is loaded
    var origin: String = "",                    // 书源Url, or LOCAL_ORIGIN
    var originName: String = "",                // 书源名称, or the local file name
    var name: String = "",
    var author: String = "",
    var kind: String? = null,                   // 分类
    var coverUrl: String? = null,
    var customCoverUrl: String? = null,         // set by the user; wins over coverUrl
    var intro: String? = null,
    var charset: String? = null,                // 本地书籍字符集
    var type: Int = TYPE_TEXT,                  // TYPE_TEXT, TYPE_AUDIO or TYPE_IMAGE
    var group: Long = 0,                        // bit set of BookGroup.groupId values
    var latestChapterTitle: String? = null,
    var latestChapterTime: Long = System.currentTimeMillis(),
    var lastCheckTime: Long = System.currentTimeMillis(),
    var lastCheckCount: Int = 0,
    var totalChapterNum: Int = 0,
    var durChapterTitle: String? = null,        // 当前章节名称
    var durChapterIndex: Int = 0,               // 当前章节序号
    var durChapterPos: Int = 0,                 // 当前阅读位置
    var durChapterTime: Long = System.currentTimeMillis(), // 最近阅读时间
    var wordCount: String? = null,
    var canUpdate: Boolean = true,
    var order: Int = 0,                         // 手动排序
    var originOrder: Int = 0,                   // 书源排序
    var historyTime: String? = null,            // 最近浏览时间 (text, as shown in the history)
    var variable: String? = null
) : Parcelable {

    /** Selection flag of the bookshelf management grid; not stored, not parcelled. */
    @Ignore
    @IgnoredOnParcel
    var whetherselected: Boolean = false

    val isLocalBook: Boolean
        get() = origin == LOCAL_ORIGIN

    /** The user's cover if set, else the source's. */
    val displayCover: String?
        get() = if (customCoverUrl.isNullOrEmpty()) coverUrl else customCoverUrl

    /** Author without a leading "作者:" label and surrounding blanks. */
    val realAuthor: String
        get() = author.trim().removePrefix("作者：").removePrefix("作者:").trim()

    /** Chapters after the current one; 0 when the last chapter is reached. */
    val unreadChapterNum: Int
        get() = (totalChapterNum - durChapterIndex - 1).coerceAtLeast(0)

    companion object {
        const val LOCAL_ORIGIN = "loc_book"
        const val TYPE_TEXT = 0
        const val TYPE_AUDIO = 1
        const val TYPE_IMAGE = 2
    }
}
