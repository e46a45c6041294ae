package io.legado.app.data.entities

import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * 历史记录
 */
@Entity(tableName = "book_history")
@Parcelize
data class BookHistoty(
    @PrimaryKey
    var bookUrl: String = "", // 详情页Url

    var name: String = "", // 书籍名称
    var historyTime: String? = null, // 最新时间
    var author: String = "", // 作者名称
    var coverUrl: String? = null, // 封面Url
    var durChapterTime: Long = System.currentTimeMillis(), // 当前章节更新时间
    var browsetime: Long, //最新阅读时间
    var inBookshelf: Boolean = false, //是否已经 加入书架
) : Parcelable
