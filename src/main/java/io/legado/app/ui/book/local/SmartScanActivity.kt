/*
 * Finds .txt books and lists them so the user can tick some and add them to the shelf through the
 * view model. initData sets up the views, starts observing local book URIs from the database, then
 * reads the import path on a background thread and scans it. A plain directory is walked
 * recursively into the shared scannedBooks list, with progress and a final result posted to a
 * main-thread handler. A document tree is scanned on an IO coroutine, then filtered, sorted and
 * handed straight to the adapter. The scanning flag is shared across threads as a stop signal.
 */
package io.legado.app.ui.book.local

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MenuItem
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jaeger.library.StatusBarUtil
import io.legado.app.App
import io.legado.app.R
import io.legado.app.base.VMBaseActivity
import io.legado.app.config.AppConfig
import io.legado.app.ui.widget.recycler.VerticalDivider
import io.legado.app.utils.AppStoragePaths
import io.legado.app.utils.DocumentScanner
import io.legado.app.utils.ScannedFile
import io.legado.app.utils.UriUtils
import io.legado.app.utils.ViewModelUtils
import java.io.File
import java.util.Date
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the adapter's selection listener, so the adapter reports selection changes back to this
 * activity.
 */
class SmartScanActivity :
    VMBaseActivity<ImportBookViewModel>(com.qqxx.calculator.cartoon.R.layout.activity_smart_scan),
    ImportBookAdapter.SelectionListener {

    private lateinit var adapter: ImportBookAdapter
    /**
     * Kept so a later call to observeLocalBooks can detach the previous observers before attaching
     * new ones.
     */
    private var localUriData: LiveData<List<String>>? = null

    /**
     * Each picked folder is appended here; startScan scans the last one, or the tree root when the
     * list is empty.
     */
    private val pickedDocs = ArrayList<DocumentFile>()

    /**
     * Null means filesystem mode, which scans scanPath instead of a document tree.
     */
    private var treeDocument: DocumentFile? = null

    private var defaultImportPath: String = AppStoragePaths.defaultPath()
    private var scanPath: String = defaultImportPath

    /**
     * Filled by the recursion in scanDirectory on a worker thread and read by the handler on the
     * main thread; each filesystem scan clears it first.
     */
    val scannedBooks = ArrayList<ScannedFile>()
    /**
     * Checked before each entry in scanDirectory; the back, cancel and stop buttons clear it, and
     * startScan sets it again.
     */
    private var scanning = true

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * thread and may touch views.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Sent after every directory listing, nested ones included, so the count rises
                // while the recursion runs.
                16565656 -> {
                    // 实时显示已扫描到的数目
                    findViewById<TextView>(R.id.txtScanNum).text =
                        "已扫描到：" + scannedBooks.size + "本书籍"
                }

                // Sent once, after the top-level filesystem scan returns and the list has been
                // sorted.
                1233333 -> {
                    // 在这里显示已扫描到的总数
                    findViewById<TextView>(R.id.tv_path).text =
                        "本次扫描共找到：" + scannedBooks.size + "本书籍"
                    adapter.setBooks(scannedBooks)
                    findViewById<LinearLayout>(R.id.hint_per).isVisible = false

                }
            }
        }
    }


    override fun createViewModel(): ImportBookViewModel {
        return ViewModelUtils.get(this, ImportBookViewModel::class.java)
    }


    private fun observeLocalBooks() {
        localUriData?.removeObservers(this)
        localUriData = App.db.bookDao().observeLocalUri().apply {
            observe(this@SmartScanActivity, Observer { uris ->
                adapter.setLocalUris(uris)
            })
        }
    }

    private fun initViews() {
        // Back and cancel
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            // Clearing the flag first makes a running scanDirectory skip its remaining entries.
            scanning = false
            finish()
        }
        findViewById<TextView>(R.id.txtCancel).setOnClickListener {
            scanning = false
            finish()
        }

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(VerticalDivider(this))

        adapter = ImportBookAdapter(this, this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<CheckBox>(R.id.checkAll).setOnClickListener {
            // The click has already toggled the box, so isChecked holds the new state to apply to
            // every item.
            adapter.selectAll(findViewById<CheckBox>(R.id.checkAll).isChecked)
        }
        findViewById<TextView>(R.id.txtAdd).setOnClickListener {
            viewModel.addToShelf(adapter.selectedItems) {
                showToast("成功加入书架")
            }
        }
        findViewById<TextView>(R.id.txtStop).setOnClickListener {
            // Only stops the walk; the final message still arrives once the recursion unwinds and
            // shows what was found so far.
            scanning = false
            findViewById<LinearLayout>(R.id.hint_per).isVisible = false
        }
    }


    @SuppressLint("SetTextI18n")
    private fun startScan() {
        // Scans start on worker threads, from initData and from onUriPicked; locking serialises
        // them, and views are only touched on the UI thread.
        synchronized(this) {
            scanning = true
            // A local copy keeps the value fixed for the whole scan and allows the smart cast from
            // a nullable type.
            val treeDocument = this@SmartScanActivity.treeDocument
            if (treeDocument == null) {
                // Without this, a rescan after onUriPicked would append to the previous results.
                scannedBooks.clear()
                val file = File(scanPath)
                // scanDirectory returns scannedBooks itself, so this sorts it in place:
                // directories first, because false sorts before true, then by name, e.g. b.txt,
                // a.txt becomes a.txt, b.txt.
                scanDirectory(file.listFiles())
                    .sortWith(compareBy({ !it.isDirectory }, { it.name }))
                val message = Message()
                message.what = 1233333
                handler.sendMessage(message)
                return
            }

            var path="${treeDocument.name}${File.separator}"
            var scanDoc: DocumentFile = treeDocument
            pickedDocs.forEach {
                scanDoc = it
                path+= "${it.name}${File.separator}"
            }
            runOnUiThread {
                adapter.selectedItems.clear()
                adapter.clearItems()
            }
            // The lock is released once launch returns, so it does not cover the IO scan itself.
            launch(Dispatchers.IO) {
                val result = DocumentScanner.scan(this@SmartScanActivity,scanDoc.uri)
                // Walking backwards keeps removeAt from shifting the entries not yet visited;
                // removing index 3 of 5 leaves indices 0 to 2 unchanged.
                for (index in result.lastIndex downTo 0) {
                    val file: ScannedFile = result[index]
                    // Hidden entries are dropped, directories are kept, and a file survives only
                    // with a .txt ending in any case, so A.TXT passes here but not in
                    // scanDirectory.
                    if (file.name.startsWith(".")) {
                        result.removeAt(index)
                    } else if (!file.isDirectory && !file.name.endsWith(
                            ".txt",
                            ignoreCase = true
                        )
                    ) {
                        result.removeAt(index)
                    }
                }
                result.sortWith(
                    compareBy(
                        { !it.isDirectory },
                        { it.name })
                )
                withContext(Dispatchers.Main) {
                    adapter.setBooks(result)
                }
            }
        }
    }
    /**
     * A null setting keeps the current mode and the default path; a URI string switches to tree
     * mode, and any other value is used as a plain directory.
     */
    private fun loadImportPathAndScan() {
        val importPath = AppConfig.importBookPath
        if (importPath != null) {
            if (UriUtils.isUriString(importPath)) {
                treeDocument=DocumentFile.fromTreeUri(this,importPath.toUri())
                pickedDocs.clear()
            } else {
                treeDocument = null
                pickedDocs.clear()
                scanPath=importPath
            }
        }
        startScan()
    }


    override fun onCompatOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Choosing a folder from the menu closes the screen; the item is still passed on to
            // the superclass.
            com.qqxx.calculator.cartoon.R.id.menu_select_folder -> {
                finish()
            }
        }
        return super.onCompatOptionsItemSelected(item)
    }

    override fun initData(savedInstanceState: Bundle?) {

        StatusBarUtil.c(this, resources.getColor(com.qqxx.calculator.cartoon.R.color.FBFCFD))
        StatusBarUtil.c(this)

        initViews()
        observeLocalBooks()

        // 在后台线程读取导入路径并扫描
        thread { loadImportPathAndScan() }
    }

    /**
     * The box is ticked only when every book is selected: 0 of 5 or 3 of 5 leaves it unticked, and
     * 5 of 5 ticks it.
     */
    override fun onSelectionChanged() {
        if (adapter.selectedItems.size == 0) {
            findViewById<CheckBox>(R.id.checkAll).isChecked = false
        } else findViewById<CheckBox>(R.id.checkAll).isChecked =
            !(adapter.selectedItems.size < adapter.bookCount())
    }

    override fun onUriPicked(uri: Uri) {
        if (UriUtils.isUriString(uri.toString())){
            // The non-null assertion throws if no document can be made from the URI.
            val folder = DocumentFile.fromSingleUri(this, uri)!!
            pickedDocs.add(folder)
        } else {
            scanPath=uri.toString()
        }
        // A new thread keeps startScan's lock and any filesystem recursion off the UI thread.
        thread { startScan() }

    }

    /**
     * Recurses into directories and ignores the returned value, because every level adds into the
     * same scannedBooks list; the match on .txt is case-sensitive.
     */
    private fun scanDirectory(files: Array<out File>?): ArrayList<ScannedFile> {
        files?.forEach { file ->
            if (!scanning) return@forEach

            if (file.isDirectory) {
                scanDirectory(file.listFiles())
            } else {
                if (file.name.endsWith(".txt")) {
                    val scannedFile = ScannedFile(
                        file.name,  // 提取文件名
                        file.extension,  // 文件扩展名
                        file.length(),  // 使用 length() 获取文件大小
                        Date(file.lastModified()),  // 使用 lastModified() 获取最后修改时间
                        Uri.parse(file.absolutePath)  // 使用绝对路径转换为 Uri
                    )
                    scannedBooks.add(scannedFile)
                }
            }
        }
        // One progress message per call, so a tree of 10 directories posts at least 10 updates.
        val message = Message()
        message.what = 16565656
        handler.sendMessage(message)
        return scannedBooks
    }
}
