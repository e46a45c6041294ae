/*
 * Shows a book's chapters in a list and returns the tapped chapter's index to the caller as an
 * activity result. initData sets up the RecyclerView and listeners, then loads the book by the URL
 * from the intent. Once the book is loaded, one chapter LiveData is observed and the list jumps
 * once to the current chapter. A search swaps that LiveData for a filtered query, and cancelling
 * or clearing the search reloads the full list. Save events and a scan of chapter files on disk
 * fill the adapter's cacheFileNames set, and the affected rows are redrawn.
 */
package io.legado.app.ui.book.chapterlist

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.jaeger.library.StatusBarUtil
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.base.VMBaseActivity
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.help.BookHelp
import io.legado.app.lib.theme.ThemeUtils
import io.legado.app.ui.widget.recycler.UpLinearLayoutManager
import io.legado.app.ui.widget.recycler.VerticalDivider
import io.legado.app.utils.ViewModelUtils
import io.legado.app.utils.observeEvent
import kotlinx.android.synthetic.main.activity_chapter_list.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChapterListActivity : VMBaseActivity<ChapterListViewModel>(R.layout.activity_chapter_list),
    ChapterListAdapter.OnItemClickListener,
    ChapterListViewModel.ViewCallback {

    /**
     * Null until the database lookup in initBook finishes; save events are matched against its
     * bookUrl, so none are applied before then.
     */
    private var book: Book? = null
    lateinit var adapter: ChapterListAdapter
    /**
     * The one LiveData feeding the adapter, either the full list or a search result; it is
     * replaced rather than added to, so two queries never write to the list.
     */
    private var chapterLiveData: LiveData<List<BookChapter>>? = null
    /**
     * Taken from the book's durChapterIndex and used as the first scroll target and by the header
     * tap; it stays 0 when no book row is found.
     */
    private var chapterIndex: Int = 0
    private lateinit var mLayoutManager: UpLinearLayoutManager
    /**
     * Makes the jump to chapterIndex happen only on the first emission, so later database updates
     * don't pull the list back; it is reset to false before the full list is reloaded.
     */
    private var scrolled: Boolean = false

    override fun createViewModel() =
        ViewModelUtils.get(this, ChapterListViewModel::class.java)

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.c(
            this,
            resources.getColor(R.color.FBFCFD)
        )
        StatusBarUtil.c(this)
        // Must be set before initBook, because both the book lookup and the chapter queries read
        // it.
        viewModel.bookUrl = intent.getStringExtra("bookUrl") ?: ""
        // The adapter and layout manager must exist before initBook, since the chapter observer
        // uses both.
        initRecyclerView()
        initListeners()
        initBook()
    }

    @SuppressLint("SetTextI18n")
    private fun initBook() {
        launch {
            // Only the database read runs on IO; the coroutine then resumes where it was launched,
            // so the views below can be updated.
            withContext(Dispatchers.IO) {
                book = App.db.bookDao().getBook(viewModel.bookUrl)
            }

            // Called even when no book row exists, so the chapter list still loads for the URL.
            observeChapters()

            book?.let {

                chapterIndex = it.durChapterIndex
                tv_current_chapter_info.text = "已读至：${it.durChapterTitle}"
                initCacheFileNames(it)
            }

        }
    }

    private fun observeChapters() {
        // Removing the previous observer first stops an earlier search result from overwriting the
        // full list.
        chapterLiveData?.removeObservers(this)
        chapterLiveData =
            App.db.bookChapterDao().observeByBook(viewModel.bookUrl)
        chapterLiveData?.observe(this, Observer { chapters ->
            adapter.setItems(chapters)
            // For example, with durChapterIndex 42, chapter 42 is placed at the top of the view on
            // the first emission only.
            if (!scrolled) {
                mLayoutManager.scrollToPositionWithOffset(
                    chapterIndex,
                    0
                )
                scrolled = true
            }
        })

    }

    private fun initRecyclerView() {
        adapter = ChapterListAdapter(this, this)
        mLayoutManager =
            UpLinearLayoutManager(this@ChapterListActivity)
        recycler_view.layoutManager = mLayoutManager
        recycler_view.addItemDecoration(VerticalDivider(this@ChapterListActivity))
        recycler_view.adapter = adapter
    }

    private fun initListeners() {
        imgBack.setOnClickListener {
            finish()
        }

        imgSearch.setOnClickListener {
            rlayMulv.visibility = View.GONE
            laysousu.visibility = View.VISIBLE
        }

        txtCancel.setOnClickListener {
            rlayMulv.visibility = View.VISIBLE
            laysousu.visibility = View.GONE
            edtSearch.setText("")
            // Resetting scrolled and calling initBook reloads the book and re-subscribes to the
            // full list, so the list returns to the saved chapter.
            scrolled = false
            initBook()

            hideKeyboard(edtSearch)
        }

        imgClose.setOnClickListener {
            edtSearch.setText("")
            scrolled = false
            initBook()
        }

        edtSearch.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    searchChapters(edtSearch.text.toString())
                    true
                }
                else -> false
            }
        }
        edtSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The clear icon shows only while there is text, and each change moves the cursor
                // to the end.
                if (TextUtils.isEmpty(s.toString())) {
                    imgClose.visibility = View.GONE
                } else {
                    imgClose.visibility = View.VISIBLE
                    edtSearch.setSelection(s.length)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }

        })
        ll_chapter_base_info.setBackgroundColor(ThemeUtils.backgroundColor(this))

        // Local state captured by the click lambda, starting true and flipped on each tap. Only
        // the label, the icon and the scroll position change; the list is not re-sorted. One tap
        // jumps to the last row and the next tap to the first.
        var isReverseOrder = true
        iv_chapter_top.setOnClickListener {

            if (isReverseOrder) {//倒序
                iv_chapter_top.setText("正序")
                isReverseOrder = false
                val itemCount = adapter.itemCount
                // Skipped on an empty list, where itemCount - 1 would be -1.
                if (itemCount > 0) {
                    mLayoutManager.scrollToPositionWithOffset(
                        itemCount - 1,
                        0
                    )
                }

                val drawable = resources.getDrawable(R.mipmap.positive_order_icon)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                iv_chapter_top.setCompoundDrawables(drawable, null, null, null)
            } else {
                iv_chapter_top.setText("倒序")
                isReverseOrder = true
                mLayoutManager.scrollToPositionWithOffset(0, 0)

                val drawable = resources.getDrawable(R.mipmap.reverse_order_icon)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                iv_chapter_top.setCompoundDrawables(drawable, null, null, null)
            }


        }
        tv_current_chapter_info.setOnClickListener {

            // Jumps to the saved chapter position whether the full list or search results are
            // shown.
            mLayoutManager.scrollToPositionWithOffset(chapterIndex, 0)
        }
    }

    /**
     * When a saveContent event arrives for this book, the formatted chapter name is added to the
     * adapter's cached set and only that row is redrawn.
     */
    override fun observeContentSaved() {
        observeEvent<BookChapter>("saveContent") { chapter ->
            if (chapter.bookUrl == book?.bookUrl) {
                adapter.cacheFileNames
                    .add(
                        BookHelp.formatChapterName(chapter)
                    )
                // The row showing chapter.index, which differs from it while search results are
                // shown (none when the chapter is filtered out); payload true requests a partial
                // rebind.
                val position = adapter.positionOf(chapter.index)
                if (position >= 0) adapter.notifyItemChanged(position, true)
            }
        }

    }

    override fun onItemClick(bookChapter: BookChapter) {
        // The chapter's own index is sent, not its list position, so a tap on a search result
        // still reports the right chapter.
        setResult(Activity.RESULT_OK, Intent().putExtra("index", bookChapter.index))
        finish()
    }

    /**
     * Exposes the saved reading position through the ViewCallback interface.
     */
    override val currentChapterIndex: Int get() = chapterIndex

    /**
     * 关闭键盘事件
     */
    fun hideKeyboard(view: View) {
        val imm: InputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun searchChapters(q: String?) {
        hideKeyboard(edtSearch)
        // A null, empty or all-space query falls back to the full list; scrolled is not reset
        // here, so the list does not jump.
        if (q.isNullOrBlank()) {
            observeChapters()
        } else {
            chapterLiveData?.removeObservers(this)
            chapterLiveData =
                App.db.bookChapterDao()
                    .liveDataSearch(viewModel.bookUrl, q)
            // Search results never trigger the one-time scroll to chapterIndex.
            chapterLiveData?.observe(this, Observer {
                adapter.setItems(it)
            })
        }
    }

    /**
     * 初始化缓存文件信息
     */
    private fun initCacheFileNames(book: Book) {
        // The file scan runs on IO and fills cacheFileNames there; only the redraw is moved back
        // to Main.
        launch(Dispatchers.IO) {
            adapter.cacheFileNames.addAll(BookHelp.getChapterFiles(book))
            withContext(Dispatchers.Main) {
                // The true payload matches the partial redraw used for a single saved chapter,
                // applied here across all getActualItemCount rows.
                adapter.notifyItemRangeChanged(0, adapter.getActualItemCount(), true)
            }
        }
    }

}
