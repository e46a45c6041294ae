package io.legado.app.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A search key the user entered (table search_keywords): how often it was used and when last.
 */
@Entity(tableName = "search_keywords")
data class SearchBookword(
    @PrimaryKey
    var word: String = "",
    var usage: Int = 1,
    var lastUseTime: Long = System.currentTimeMillis()
)
