package io.legado.app.constant

import io.legado.app.data.entities.BookGroup

/**
 * The bookshelf's built-in groups. Their ids are negative, so they never clash with a user
 * group's bit (1, 2, 4, ...).
 */
object BookGroupIds {
    fun allGroup() = BookGroup(-1, "全部")
    fun localGroup() = BookGroup(-2, "本地")
    fun audioGroup() = BookGroup(-3, "音频")
    fun noneGroup() = BookGroup(-4, "未分组")
}
