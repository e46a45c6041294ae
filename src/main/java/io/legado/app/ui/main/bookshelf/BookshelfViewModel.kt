package io.legado.app.ui.main.bookshelf

import android.app.Application
import io.legado.app.base.BaseViewModel
import io.legado.app.data.entities.BookGroup

/**
 * Holds the user's bookshelf groups as last read from the database.
 */
class BookshelfViewModel(application: Application) : BaseViewModel(application) {

    private var groups: List<BookGroup> = emptyList()

    fun setGroups(groups: List<BookGroup>) {
        this.groups = groups
    }
}
