package io.legado.app.service.help

import io.legado.app.data.entities.Book

/**
 * The book being read, for the reader's popups; null when none is open.
 */
object ReadBookManager {
    var book: Book? = null
}
