package io.legado.app.data.entities

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

/**
 * A user's bookshelf group (table book_groups). groupId is one bit (1, 2, 4, ...), and a book
 * belongs to every group whose bit is set in Book.group.
 */
@Parcelize
@Entity(tableName = "book_groups")
data class BookGroup(
    @PrimaryKey
    var groupId: Int = 0b1,
    var groupName: String = "",
    var order: Int = 0
) : Parcelable
