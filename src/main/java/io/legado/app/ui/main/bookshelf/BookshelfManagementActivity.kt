/*
 * Shows the books of one shelf group in a three-column grid where the user can select single
 * books, select all, and delete the selected ones. initData builds the grid, wires the buttons and
 * the banner, then calls observeBooks to subscribe to the group's LiveData. Each emission is
 * sorted, copied into shelfBooks and diffed into the adapter. selectAll and upSelectionCount read
 * and write each book's whetherselected flag through shelfBooks, and the delete button collects
 * the flagged books from it. The activity is also its adapter's callback, so selection changes
 * come back through upSelectionCount.
 */
package io.legado.app.ui.main.bookshelf

import android.os.Bundle
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jaeger.library.StatusBarUtil
import com.qqxx.calculator.cartoon.R

import io.legado.app.App
import io.legado.app.base.VMBaseActivity
import io.legado.app.constant.Theme
import io.legado.app.data.entities.Book
import io.legado.app.ui.book.info.BookInfoViewModel
import io.legado.app.ui.main.bookshelf.books.BaseBooksAdapter
import io.legado.app.ui.main.bookshelf.books.BooksAdapterGridMange
import io.legado.app.ui.main.bookshelf.books.BooksDiffCallBack
import io.legado.app.ui.main.bookshelf.books.BooksFragment
import io.legado.app.utils.DialogHelper
import io.legado.app.utils.getPrefInt

import kotlinx.android.synthetic.main.activity_bookshelf_management.*

import kotlin.concurrent.thread
import kotlin.math.max

class BookshelfManagementActivity : VMBaseActivity<BookInfoViewModel>(R.layout.activity_bookshelf_management, toolBarTheme = Theme.Dark) ,
        BaseBooksAdapter.CallBack{
    /**
     * The group passed to BooksFragment.booksOf; nothing here changes it.
     */
    private var groupId = -1
    /**
     * Held so observeBooks can detach the previous source before subscribing to a new one.
     */
    private var bookLiveData: LiveData<List<Book>>? = null
    private lateinit var booksAdapter: BaseBooksAdapter

    /**
     * Sorted copy of the latest emission. It is null until the first emission arrives, and the
     * select and delete handlers expect it to be set.
     */
    var shelfBooks : ArrayList<Book>? = null

    private fun initAd() {
        val banner = ad_book_shelf_manager_top
        // 加载横幅广告
        banner.loadAd(this@BookshelfManagementActivity, "BannerS")

    }
    //标记是否全选
    public var allSelected:Boolean = false
    private fun initRecyclerView() {
        rcyView.layoutManager = GridLayoutManager(this, 3)
        booksAdapter = BooksAdapterGridMange(this, this)
        rcyView.adapter = booksAdapter
        booksAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                val layoutManager = rcyView.layoutManager
                // GridLayoutManager is a LinearLayoutManager, so this check holds for the grid set
                // above. When items are inserted at the top, the view scrolls back by itemCount.
                // For example, if the first visible item is 5 and 2 items are inserted, it scrolls
                // to 3; max keeps the target from going below 0.
                if (positionStart == 0 && layoutManager is LinearLayoutManager) {
                    val pos = layoutManager.findFirstVisibleItemPosition() - itemCount
                    rcyView.scrollToPosition(max(0, pos))
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                val layoutManager = rcyView.layoutManager
                if (toPosition == 0 && layoutManager is LinearLayoutManager) {
                    val pos = layoutManager.findFirstVisibleItemPosition() - itemCount
                    rcyView.scrollToPosition(max(0, pos))
                }
            }
        })
        imgBack.setOnClickListener {
            finish()
        }
        txtCancel.setOnClickListener {
            finish()
        }
        initAd()

        checkbox.setOnClickListener {
            // Passes the inverted flag first, then flips allSelected to match it.
            selectAll(!allSelected)
            allSelected = !allSelected
        }

        txtdelete.setOnClickListener {
            var deleteBookList = ArrayList<Book>()


            // Collects every book whose whetherselected flag is set.
            for (  index in shelfBooks!!.indices){
                if(shelfBooks!!.get(index).whetherselected){
                    deleteBookList.add( shelfBooks!!.get(index) )
                }
            }

            if(deleteBookList.size >0){
                var name =""
                // The dialog text is the first book's name, or for several books the first name
                // plus the count, so three selected books give name + "等3本书".
                if(deleteBookList.size > 1){
                    name = deleteBookList[0].name +"等" + deleteBookList.size +"本书"
                }else{
                    name = deleteBookList[0].name.toString()
                }
                DialogHelper.ConfirmDialogHelper.show(this@BookshelfManagementActivity, name, View.OnClickListener {
                    deleteBookList.forEach { book ->
                        thread {
                            App.db.bookDao().delete(book)
                            // Every history entry of the deleted book is written back with
                            // inBookshelf = false.
                            App.db.historyDao().getAll().filter { it.bookUrl == book.bookUrl }.forEach {
                                it.inBookshelf = false
                                App.db.historyDao().update(it)
                            }
                        }
                    }

                    checkbox.isChecked = false
                    finish()
                })

            }else{
                showToast("请先选择需要删除的书籍")
            }
        }
    }


    private fun observeBooks() {
        bookLiveData?.removeObservers(this)
        bookLiveData = BooksFragment.booksOf(groupId)
        bookLiveData?.observe(this, Observer {
            // The sort order comes from the "bookshelfSort" preference.
            var books = BooksFragment.sortBooks(it, getPrefInt("bookshelfSort"))

             shelfBooks = ArrayList<Book>(books)

            // The diff runs from the adapter's current items to the new sorted list, and its
            // result is applied together with the new copy.
            var oldItems = booksAdapter.items
            val diffResult = DiffUtil
                    .calculateDiff(BooksDiffCallBack( oldItems , books))
            booksAdapter.setItemsWithDiff(shelfBooks, diffResult)
        })
    }

    fun selectAll(selected : Boolean) {
        for (index in shelfBooks!!.indices) {
            shelfBooks?.get(index)?.whetherselected = selected
        }
        // Only flags changed, so the whole adapter is redrawn.
        booksAdapter.notifyDataSetChanged()
    }

    override  fun upSelectionCount() {
        // allSelected ends true only when no book is unselected. On an empty list the loop does
        // not run and the previous value is kept.
        for (index in shelfBooks!!.indices) {
            if(shelfBooks?.get(index)?.whetherselected == false){
                allSelected = false
                break
            }
            allSelected = true
        }
        checkbox.isChecked = allSelected



    }

    /**
     * Reports every book as not contained.
     */
    override fun containsBook(bookUrl: String): Boolean {
        return false
    }

    override fun showBookInfo(book: Book) {

    }

    override fun openBook(book: Book) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        StatusBarUtil.c(this, resources.getColor(R.color.FBFCFD))
        StatusBarUtil.c(this)
        // The adapter must exist before observeBooks runs, since the observer reads
        // booksAdapter.items.
        initRecyclerView()
        observeBooks()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
    }






}
