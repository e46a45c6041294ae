/*
 * Binds each Book to a download row that shows its cover, name, author, a chapter-count progress
 * bar and one of the pause, continue or completed buttons. Two maps on the adapter drive it.
 * downloadProgress maps a bookUrl to the set of chapters already downloaded, and
 * downloadingChapters maps a bookUrl to its queued chapters; both are filled from outside and read
 * on each bind and each click. A bind with payloads refreshes only the progress and the buttons,
 * while a full bind also reloads the cover and text. Both click listeners pick a DownloadService
 * call by whether the book has an entry in downloadingChapters.
 */
package io.legado.app.ui.book.download

import android.content.Context
import android.view.View
import android.widget.TextView
import io.legado.app.R
import io.legado.app.base.adapter.ItemViewHolder
import io.legado.app.base.adapter.SimpleRecyclerAdapter
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.service.helper.DownloadService
import kotlinx.android.synthetic.main.item_download.view.*
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet

class DownloadAdapter(context: Context, callBack: Callback) :
    SimpleRecyclerAdapter<Book>(context, R.layout.item_download) {
    /**
     * Keyed by bookUrl; only the size of each set is read here, as the downloaded-chapter count
     * that is compared against totalChapterNum.
     */
    val downloadProgress: HashMap<String, HashSet<String>> = HashMap()

    /**
     * A null map counts as no entry: every check uses ?. with == true, so each one falls to the
     * not-downloading branch.
     */
    var downloadingChapters: HashMap<String, LinkedHashSet<BookChapter>>? = null
    override fun onItemViewAttached(holder: ItemViewHolder) {
        // The listeners hold the holder rather than a fixed position, so each click reads
        // holder.layoutPosition at that moment and acts on whichever book the row shows then.
        holder.itemView.txtPause.setOnClickListener(PauseClickListener(holder.itemView, this, holder))
        holder.itemView.txtContinue.setOnClickListener(ContinueClickListener(holder.itemView, this, holder))
    }

    /**
     * If the book has an entry in downloadingChapters, this pauses it; otherwise it starts a new
     * download covering chapter 0 to totalChapterNum.
     */
    private class PauseClickListener(private val itemView: View, private val adapter: DownloadAdapter, private val holder: ItemViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            // If the position has no item, getItem gives null and the click does nothing.
            val item = adapter.getItem(holder.layoutPosition)
            if (item != null) {
                if (adapter.downloadingChapters?.containsKey(item.bookUrl) == true) {
                    DownloadService.pause(itemView.context, item.bookUrl)
                } else {
                    DownloadService.download(itemView.context, item.bookUrl, 0, item.totalChapterNum)
                }
            }
        }
    }

    /**
     * If the book has an entry, this calls resume and then start, in that order; otherwise it
     * starts the same full download as the pause listener.
     */
    private class ContinueClickListener(private val itemView: View, private val adapter: DownloadAdapter, private val holder: ItemViewHolder) : View.OnClickListener {
        override fun onClick(v: View?) {
            val item = adapter.getItem(holder.layoutPosition)
            if (item != null) {
                if (adapter.downloadingChapters?.containsKey(item.bookUrl) == true) {
                    DownloadService.resume(itemView.context, item.bookUrl)
                    DownloadService.start(itemView.context)
                } else {
                    DownloadService.download(itemView.context, item.bookUrl, 0, item.totalChapterNum)
                }
            }
        }
    }

    /**
     * Empty payloads mean a full bind; any payload means a progress-only bind that leaves the
     * cover, name and author as they were.
     */
    override fun convert(holder: ItemViewHolder, item: Book, payloads: MutableList<Any>) {
        with(holder.itemView) {
            if (payloads.isEmpty()) {
                // 完整绑定：封面、书名、作者与下载进度
                iv_cover.load(item.coverUrl, item.name, item.author)
                tv_name.text = item.name
                tv_author.text  = context.getString(R.string.author_show, item.realAuthor)

                // Null means no progress is known for this book yet: the text shows the loading
                // string and the bar's max and progress are left as they were.
                val tempDownloadProgress = downloadProgress[item.bookUrl]
                if (tempDownloadProgress == null) {
                    tv_download.setText(R.string.loading)
                } else {
                    tv_download.text = "下载进度： ${tempDownloadProgress.size}/${item.totalChapterNum}"
                    progress_bar_h.max = item.totalChapterNum
                    progress_bar_h.progress = tempDownloadProgress.size
                }

                var isCompleted = false
                // A book is completed only when a set exists and its size equals totalChapterNum.
                // For example, 120 of 120 hides the bar, while 119 of 120 keeps it visible.
                if (tempDownloadProgress != null && tempDownloadProgress.size == item.totalChapterNum) {
                    progress_bar_h.visibility = View.GONE
                    isCompleted = true
                } else {
                    progress_bar_h.visibility = View.VISIBLE
                }

                updateButtons(txtPause, txtContinue, txtCompleted, isCompleted, item)
            } else {
                // 只加载状态
                val tempDownloadProgress = downloadProgress[item.bookUrl]
                // Unlike the full bind, a missing set counts as 0 here. So a book with
                // totalChapterNum 0 and no set shows 0/0 and counts as completed, while a full
                // bind treats that same book as not completed.
                val tempCount = tempDownloadProgress?.size ?: 0
                tv_download.text = "下载进度： $tempCount/${item.totalChapterNum}"
                progress_bar_h.max = item.totalChapterNum
                progress_bar_h.progress = tempCount

                var isCompleted = false
                if (tempCount == item.totalChapterNum) {
                    progress_bar_h.visibility = View.GONE
                    isCompleted = true
                } else {
                    progress_bar_h.visibility = View.VISIBLE
                }

                updateButtons(txtPause, txtContinue, txtCompleted, isCompleted, item)
            }
        }
    }

    /**
     * Completed hides both pause and continue. Otherwise an entry in downloadingChapters picks
     * pause, and no entry picks continue.
     */
    private fun updateButtons(txtPause: TextView, txtContinue: TextView, txtCompleted: TextView, isCompleted: Boolean, item: Book) {
        if (isCompleted) {
            txtCompleted.visibility = View.VISIBLE
            txtPause.visibility = View.GONE
            txtContinue.visibility = View.GONE
        } else {
            txtCompleted.visibility = View.GONE
            // 正在下载的书显示暂停，否则显示继续
            if (downloadingChapters?.containsKey(item.bookUrl) == true) {
                txtPause.visibility = View.VISIBLE
                txtContinue.visibility = View.GONE
            } else {
                txtPause.visibility = View.GONE
                txtContinue.visibility = View.VISIBLE
            }
        }
    }

    interface Callback {
    }
}
