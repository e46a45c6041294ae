/*
 * Opens the book info page for a read-history entry, looking the book up by its name and author.
 */
package io.legado.app.ui.book.info

import android.view.View
import io.legado.app.base.BaseActivity
import io.legado.app.data.entities.BookHistoty
import io.legado.app.utils.getActivity

internal class ReadHistoryClickListener(
    val anchor: View,
    val book: BookHistoty
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The cast requires the activity hosting the anchor view to be a BaseActivity.
        BookInfoLauncher.openBookInfo(anchor.getActivity() as BaseActivity, book.name, book.author)
    }

}
