/*
 * Two refresh signals: one for the book library, one for book info.
 */
package io.legado.app.bean

/**
 * 各个界面的更新操作
 */
enum class CmdEvent {
    UPDATE_BOOK_LIBRARY,
    UPDATE_BOOKINFO, //更新信息

}
