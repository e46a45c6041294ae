/*
 * Loads book detail data and builds the stack-room library list. For a book URL it finds the book
 * on the shelf or in search results, then fills its info and chapter list from the database, a
 * local parser or a web source. Results go out through bookLiveData and chapterListLiveData. The
 * shared inBookshelf flag decides whether fetched data is written back to the database. For the
 * library page it loads express ads first, then requests library entries and builds a sectioned
 * list with ads between sections for a StackRoomListener, while category and classify-book
 * requests report to their own listener callbacks.
 */
package io.legado.app.ui.main.stackroom

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.MutableLiveData
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.qqxx.calculator.cartoon.R
import app.net.NetObserver
import app.net.RequestBinder
import io.legado.app.App
import io.legado.app.AppConfigs
import io.legado.app.ad.express.ExpressAdHelper
import io.legado.app.base.BaseActivity
import io.legado.app.base.BaseViewModel
import io.legado.app.bean.AdExpressBean
import io.legado.app.bean.BooksClassificationBean
import io.legado.app.bean.HeadBean
import io.legado.app.bean.LibraryEntriesBean
import io.legado.app.bean.StackRoomClausesBean
import io.legado.app.data.entities.Book
import io.legado.app.data.entities.BookChapter
import io.legado.app.data.entities.BookHistoty
import io.legado.app.model.WebBook
import io.legado.app.model.local.LocalBookParser
import io.legado.app.network.Response
import io.legado.app.ui.entity.ZhCommendResponse
import io.legado.app.utils.DebugLog
import io.legado.app.utils.AppSettings
import kotlinx.coroutines.Dispatchers
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class StackRoomViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Posted when a book is resolved and again after web info loading has filled in its fields.
     */
    val bookLiveData = MutableLiveData<Book>()
    /**
     * Receives null when no source exists or the web chapter request fails, so observers must
     * handle a null list.
     */
    val chapterListLiveData = MutableLiveData<List<BookChapter>>()
    /**
     * initData sets this to true when the book is found in bookDao, and addToBookshelf sets it
     * after inserting; search-only books leave it false, so their fetched info and chapters are
     * not saved.
     */
    var inBookshelf = false
    /**
     * Set by initData and notified only after a web book's info has loaded.
     */
    private var bookDataListener: BookDataListener? = null

    /**
     * Picks a loading path: an empty tocUrl goes through loadBookInfo, stored chapters for bookUrl
     * are posted directly, and an empty stored list falls back to loadChapter.
     */
    private fun loadBook(book: Book) {
        DebugLog.logDebug(
            "name=${book.name}"
        )
        // History is written before any info or chapters load, so it records the book as first
        // resolved.
        saveHistory(book)
        bookLiveData.postValue(book)
        DebugLog.logDebug(
            "book.tocUrl=${book.tocUrl}"
        )
        if (book.tocUrl.isEmpty()) {
            loadBookInfo(book)
        } else {
            val chapters =
                App.db.bookChapterDao().getChapterList(book.bookUrl)
            if (chapters.isNotEmpty()) {
                chapterListLiveData.postValue(chapters)
            } else {
                loadChapter(book)
            }
        }
    }

    /**
     * When chapterListCallback is given, the fetched web chapter list goes to that callback
     * instead of chapterListLiveData. Local books always post to chapterListLiveData.
     */
    private fun loadChapter(book: Book, chapterListCallback: ((chapterList: List<BookChapter>) -> Unit)? = null) {
        execute {
            // Local books always update the book row and insert parsed chapters, whatever
            // inBookshelf says.
            if (book.isLocalBook) {
                DebugLog.logDebug(
                    "1111"
                )
                val chapterList = LocalBookParser().parseChapters(book)
                App.db.bookDao().update(book)
                App.db.bookChapterDao().insert(*chapterList.toTypedArray())
                chapterListLiveData.postValue(chapterList)
            } else {
                val bookSource = App.db.bookSourceDao().getBookSource(book.origin)
                if (bookSource != null) {
                    WebBook(bookSource)
                        .getChapterList(book, this)
                        .onSuccess(Dispatchers.IO) {
                            if (it.isNotEmpty()) {
                                // Only shelf books keep the fetched chapters; others just see them
                                // through LiveData or the callback.
                                if (inBookshelf) {
                                    App.db.bookDao().update(book)
                                    App.db.bookChapterDao()
                                        .insert(*it.toTypedArray())
                                }
                                if(chapterListCallback == null){
                                    chapterListLiveData.postValue(it)
                                }else{
                                    chapterListCallback.invoke(it)
                                }

                            } else {
                                // An empty list posts nothing, so observers keep their previous
                                // value and only the toast signals it.
                                toast(R.string.chapter_list_empty)
                            }
                        }.onError {
                            chapterListLiveData.postValue(null)
                        }
                } else {
                    chapterListLiveData.postValue(null)
                    toast(R.string.error_no_source)
                }
            }
        }.onError {
            // Catches exceptions thrown inside the execute block, such as a failing local parse.
            toast("LoadTocError:${it.localizedMessage}")
        }
    }

    /**
     * Gets info and then chapters. Local books skip the info step, and the callback is passed on
     * to loadChapter.
     */
    private fun loadBookInfo(book: Book, chapterListCallback: ((chapterList: List<BookChapter>) -> Unit)? = null) {
        execute {
            DebugLog.logDebug(
                "book.isLocalBook=${book.isLocalBook}"
            )
            if (book.isLocalBook) {
                loadChapter(book, chapterListCallback)
            } else {
                val bookSource = App.db.bookSourceDao().getBookSource(book.origin)
                if (bookSource != null) {
                    WebBook(bookSource)
                        .loadBookInfo(book, this)
                        .onSuccess(Dispatchers.IO) {
                            // The same book object is posted after loadBookInfo has filled it,
                            // then the listener is told the data is ready.
                            bookLiveData.postValue(book)
                            bookDataListener?.onBookDataReady()
                            if (inBookshelf) {
                                App.db.bookDao().update(book)
                            }
                            // Chapters load from the book returned by the info request, so the toc
                            // data it filled in is used.
                            loadChapter(it, chapterListCallback)
                        }
                        .onError {
                            toast(R.string.error_get_book_info)
                        }
                } else {
                    chapterListLiveData.postValue(null)
                    toast(R.string.error_no_source)
                }
            }
        }
    }

    /**
     * The shelf lookup wins. return@execute skips the search table, and if neither table has the
     * URL nothing is posted.
     */
    fun initData(bookUrl: String, listener: BookDataListener) {
        bookDataListener = listener
        execute {
            App.db.bookDao().getBook(bookUrl)?.let {
                inBookshelf = true
                loadBook(it)
                return@execute
            }
            App.db.searchBookDao().getSearchBook(bookUrl)?.let {
                loadBook(it.toBook())
            }
        }
    }

    /**
     * Reads the current LiveData values, so it adds whatever book and chapters were posted last.
     */
    fun addToBookshelf(success: (() -> Unit)?) {
        execute {
            bookLiveData.value?.let {
                // An order of 0 gets the next slot; with a maximum stored order of 5 the book gets
                // 6.
                if (it.order == 0) {
                    it.order = App.db.bookDao().getMaxOrder() + 1
                }
                val existBook =
                    App.db.bookDao().getBook(it.name, it.author)
                // A stored book with the same name and author hands over its reading position, so
                // it is kept when the row is inserted again.
                if (existBook != null) {
                    it.durChapterPos = existBook.durChapterPos
                    it.durChapterTitle = existBook.durChapterTitle
                }
                App.db.bookDao().insert(it)
                saveHistory(it)
                DebugLog.logDebug(
                    "加入书架成功=" + it.name
                )
            }
            chapterListLiveData.value?.let {
                App.db.bookChapterDao().insert(*it.toTypedArray())
            }
            // Set after the inserts, so later web loads in this view model also save to the
            // database.
            inBookshelf = true
        }.onSuccess {
            success?.invoke()
        }
    }

    // Stamps the book with the current time and stores it in the reading history off the main thread
    private fun saveHistory(book: Book) {
        val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss")
        val date: Date? = Date(System.currentTimeMillis())
        val time = System.currentTimeMillis()
        // The formatted time is written onto the book object straight away, not only into the
        // history row.
        book.historyTime = dateFormat.format(date)
        val historyTime = dateFormat.format(date)

        AsyncTask.execute(Runnable {
            // inBookshelf is read when the background task runs, not when saveHistory is called.
            val bean = BookHistoty(book.bookUrl, book.name, historyTime, book.author, book.coverUrl, book.durChapterTime, time, inBookshelf)
            App.db.historyDao().insert(bean)
        })
    }

    fun loadClassifies(activity: BaseActivity, onClassifyListener: ClassifyListener) {
        RequestBinder.bindUntilDestroy<BooksClassificationBean>(
            App.apiService.getCategoryList(),
            object : NetObserver<BooksClassificationBean>(activity, showLoading = false, showErrorMessage = false) {
                override fun onNext(t: Response<BooksClassificationBean>) {
                    super.onNext(t)
                    // Any status other than 200 is ignored, so the listener is never called.
                    if (t.Status == 200) {
                        onClassifyListener.onClassifyLoaded(t.Result.all)
                    }
                }
            }, 0
        )
    }

    /**
     * start is passed through as the paging offset, together with the saved reading preference and
     * classify name.
     */
    fun loadClassifyBooks(onListener: StackRoomListener, activity: BaseActivity, start: Int){
        RequestBinder.bindUntilDestroy<ZhCommendResponse>(
            App.apiService.getCommonList(
                "9",
                AppSettings.getReadingPreference(),
                AppSettings.getClassifyName(), start),
            object : NetObserver<ZhCommendResponse>(activity, showLoading = false, showErrorMessage = false) {
                override fun onNext(t: Response<ZhCommendResponse>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        onListener.onDataLoaded(t.Result)
                    } else {
                        // Server errors pass the response's own message and status, while the
                        // onError override below reports transport failures with a fixed message
                        // and code 404.
                        onListener.onLoadError(t.ErrorMsg,t.Status)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    onListener.onLoadError("没有网络，请检查你的网络设置",404)
                }
            }, 0
        )
    }

    /**
     * Asks for 3 ads sized from the dp_360 and dp_122 dimensions. Success and failure both go on
     * to loadRecommend, so the library loads either way; on failure the ad list is empty and no ad
     * items are inserted.
     */
    fun loadExpressAds(onListener: StackRoomListener, activity: BaseActivity) {
        ExpressAdHelper.loadExpressAd(
            activity, AppConfigs.AdConfig.expressAdId,
            activity.resources
                .getDimension(R.dimen.dp_360).toInt()
            , activity.resources
                .getDimension(R.dimen.dp_122).toInt()
            , 3, object : ExpressAdHelper.LoadCallback {

                override fun onLoaded(ads: List<TTNativeExpressAd>) {
                    loadRecommend(onListener, activity, ads)
                }

                override fun onFailed() {
                    loadRecommend(onListener, activity, ArrayList())
                }
            }
        )
    }

    /**
     * Builds the library list in a fixed order: header, then sections of title bean plus entry
     * bean, with ads 0, 1 and 2 after the first three sections and a closing title bean. The entry
     * beans are new, empty instances; the response data goes to the listener separately as
     * libraryEntriesBean.
     */
    private fun loadRecommend(listener: StackRoomListener, activity: BaseActivity, listAds: List<TTNativeExpressAd>) {
        RequestBinder.bindUntilDestroy<LibraryEntriesBean>(
            App.apiService.getLibraryEntries(AppSettings.getReadingPreference().toString(),
            AppSettings.getClassifyName()),
            object : NetObserver<LibraryEntriesBean>(activity, showLoading = false, showErrorMessage = false) {

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    listener.onLoadError("没有网络，请检查你的网络设置",404)
                }

                override fun onNext(t: Response<LibraryEntriesBean>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        val libraryEntriesBean = t.Result
                        val list = ArrayList<MultiItemEntity>()
                        list.add(HeadBean())
                        val titleBean1 = StackRoomClausesBean()
                        titleBean1.rightText = "ㄟ(≧◇≦)ㄏ今日C位"
                        list.add(titleBean1)
                        list.add(LibraryEntriesBean.RecommendBean())
                        // With only one ad loaded, only this call adds an item and the next two
                        // add nothing.
                        addAdExpress(list, listAds, 0)
                        val titleBean2 = StackRoomClausesBean()
                        titleBean2.rightText = "w(ﾟДﾟ)w前方高能"
                        list.add(titleBean2)
                        list.add(LibraryEntriesBean.NewBean())
                        addAdExpress(list, listAds, 1)
                        val titleBean3 = StackRoomClausesBean()
                        titleBean3.rightText = "(｡･∀･)ﾉﾞ热乎新作出炉啦"
                        list.add(titleBean3)
                        list.add(LibraryEntriesBean.CompleteBean())
                        addAdExpress(list, listAds, 2)
                        val titleBean4 = StackRoomClausesBean()
                        titleBean4.rightText = "( *︾▽︾)一口气看完爽歪歪"
                        list.add(titleBean4)
                        list.add(LibraryEntriesBean.PopularBean())
                        val titleBean5 = StackRoomClausesBean()
                        titleBean5.rightText = "(p≧w≦q)走过路过不能错过"
                        // Only the closing title bean sets conceal.
                        titleBean5.conceal = "false"
                        list.add(titleBean5)
                        listener.onLibraryLoaded(list, libraryEntriesBean)
                    } else {
                        listener.onLoadError(t.ErrorMsg,t.Status)
                    }
                }
            }, 0
        )
    }

    // Appends the ad at the given position only when that many ads were loaded
    private fun addAdExpress(list: java.util.ArrayList<MultiItemEntity>, listAds :List<TTNativeExpressAd>, index: Int) {
        // For example, with 2 ads, indexes 0 and 1 add items and index 2 is skipped.
        if (listAds.size > index){
            // Tagged with StackRoomAdapter.TYPE_STACK_AD_EXPRESS as its item type.
            val adBean = AdExpressBean(StackRoomAdapter.TYPE_STACK_AD_EXPRESS, null)
            adBean.setExpressAd(listAds[index])
            list.add(adBean)
        }
    }

    /**
     * Called from loadBookInfo on a web info success, not for local books or books with stored
     * chapters.
     */
    interface BookDataListener {
        fun onBookDataReady()
    }

    interface  StackRoomListener{
        fun onLoadError(msg: String, code: Int)
        /**
         * entries receives the assembled MultiItemEntity list.
         */
        fun onLibraryLoaded(entries: Any, libraryEntriesBean: LibraryEntriesBean)

        /**
         * Receives the Result of a successful loadClassifyBooks request.
         */
        fun onDataLoaded(data: Any)
    }

    interface  ClassifyListener{
        /**
         * Called with the all list of a category response with status 200.
         */
        fun onClassifyLoaded(allBeans: List<BooksClassificationBean.AllBean>)
    }
}
