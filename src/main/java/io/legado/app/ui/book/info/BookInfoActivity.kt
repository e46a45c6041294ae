/*
 * Hands the intent's bookUrl to BookInfoViewModel, then only reacts to its LiveData: bookData
 * fills the header and intro, chapterListData the chapter count, and inBookshelfData the shelf
 * button's label. The table of contents is opened for a result, so a picked chapter index comes
 * back through onActivityResult to setDurChapterIndex.
 */
package io.legado.app.ui.book.info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.qqxx.calculator.cartoon.R
import io.legado.app.base.VMBaseActivity
import io.legado.app.data.entities.Book
import io.legado.app.ui.book.chapterlist.ChapterListActivity
import kotlinx.android.synthetic.main.activity_book_info.*

/**
 * A book's info page (extra "bookUrl"): cover, name, author, source, kind, intro, chapter count and
 * current chapter; adds it to or removes it from the shelf, and opens its table of contents, whose
 * picked chapter becomes the current one.
 */
class BookInfoActivity : VMBaseActivity<BookInfoViewModel>(R.layout.activity_book_info) {

    override fun initData(savedInstanceState: Bundle?) {
        iv_book_info_back.setOnClickListener { finish() }
        tv_book_info_shelf.setOnClickListener {
            // The view model's state is read at tap time, so the action matches the label that
            // inBookshelfData last set.
            if (viewModel.inBookshelf) viewModel.removeFromBookshelf() else viewModel.addToBookshelf()
        }
        tv_book_info_toc.setOnClickListener {
            // Nothing opens until bookData holds a book, because the table of contents needs its
            // bookUrl.
            viewModel.bookData.value?.let {
                startActivityForResult(
                    Intent(this, ChapterListActivity::class.java).putExtra("bookUrl", it.bookUrl),
                    REQUEST_TOC
                )
            }
        }
        viewModel.bookData.observe(this) { showBook(it) }
        viewModel.chapterListData.observe(this) {
            tv_book_info_chapters.text = "共${it.size}章"
        }
        viewModel.inBookshelfData.observe(this) {
            tv_book_info_shelf.text = if (it) "移出书架" else "加入书架"
        }
        // A missing extra is passed on as an empty string.
        viewModel.initData(intent.getStringExtra("bookUrl") ?: "")
    }

    private fun showBook(book: Book) {
        iv_book_info_cover.load(book.displayCover, book.name, book.author)
        tv_book_info_name.text = book.name
        tv_book_info_author.text = getString(R.string.author_show, book.realAuthor)
        tv_book_info_origin.text = "来源：${book.originName}"
        tv_book_info_kind.text = book.kind.orEmpty()
        // A null or blank kind hides the view instead of leaving an empty line.
        tv_book_info_kind.visibility = if (book.kind.isNullOrBlank()) View.GONE else View.VISIBLE
        tv_book_info_latest.text = "最新：${book.latestChapterTitle.orEmpty()}"
        // A book with no current chapter title reads 未开始.
        tv_book_info_dur.text = "读至：${book.durChapterTitle ?: "未开始"}"
        tv_book_info_intro.text = book.intro.orEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_TOC && resultCode == Activity.RESULT_OK) {
            // A missing result or extra gives -1, and only indexes of 0 and above are applied;
            // picking the first chapter returns 0 and makes it current.
            val index = data?.getIntExtra("index", -1) ?: -1
            if (index >= 0) viewModel.setDurChapterIndex(index)
        }
    }

    companion object {
        /**
         * Matched in onActivityResult to pick out the table of contents' result.
         */
        private const val REQUEST_TOC = 101
    }
}
