package io.legado.app.data.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * A book found by a search or an explore list (table searchBooks), kept so that its info page
 * can be opened by bookUrl.
 */
@Parcelize
@Entity(
    tableName = "searchBooks",
    indices = [Index(value = ["origin"])]
)
data class SearchBook(
    @PrimaryKey
    var bookUrl: String = "",
    var origin: String = "",            // 书源Url
    var originName: String = "",        // 书源名称
    var type: Int = Book.TYPE_TEXT,
    var name: String = "",
    var author: String = "",
    var kind: String? = null,
    var coverUrl: String? = null,
    var intro: String? = null,
    var wordCount: String? = null,
    var latestChapterTitle: String? = null,
    var tocUrl: String = "",
    var time: Long = System.currentTimeMillis(),
    var variable: String? = null,
    var originOrder: Int = 0
) : Parcelable {

    /** A new shelf book with this result's data; reading position and group start empty. */
    fun toBook(): Book = Book(
        bookUrl = bookUrl,
        tocUrl = tocUrl,
        origin = origin,
        originName = originName,
        name = name,
        author = author,
        kind = kind,
        coverUrl = coverUrl,
        intro = intro,
        type = type,
        latestChapterTitle = latestChapterTitle,
        wordCount = wordCount,
        originOrder = originOrder,
        variable = variable
    )
}
