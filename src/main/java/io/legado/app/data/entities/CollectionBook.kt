package io.legado.app.data.entities

import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * 收藏书籍
 */
@Entity(tableName = "book_collection")
@Parcelize
data class CollectionBook(

    @PrimaryKey
    var bookId: String = "", // 书籍ID

    var name: String = "", // 书籍名称
    var historyTime: String? = null, // 最新时间
    var booksum: String = "", // 简介
    var booklabel: String = "", // 标签
    var browsetime: Long, //最新阅读时间

    ) : Parcelable
