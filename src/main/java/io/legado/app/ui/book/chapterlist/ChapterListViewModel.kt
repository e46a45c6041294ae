package io.legado.app.ui.book.chapterlist

import android.app.Application
import io.legado.app.base.BaseViewModel

/**
 * Holds which book's table of contents is shown.
 */
class ChapterListViewModel(application: Application) : BaseViewModel(application) {

    var bookUrl: String = ""

    /** What the table-of-contents screen offers its list. */
    interface ViewCallback {
        fun observeContentSaved()
        val currentChapterIndex: Int
        fun searchChapters(q: String?)
    }
}
