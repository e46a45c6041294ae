/*
 * Tests the local-import scan screen opened from 我的 → 本地导入, which finds .txt files under a folder
 * and adds the selected ones to the shelf as local books with chapters split from their text. Each
 * test writes files first, either into a temporary folder named by AppConfig.importBookPath or
 * under AppStoragePaths.defaultPath when no import folder is set, and only then opens the screen,
 * because the scan runs on open. openScan returns only once tv_path shows the found-count text.
 * The checks cover row names, the check-all box, chapter titles, the 已在书架 mark, and rescanning a
 * picked folder.
 */
package io.legado.app.ui.book

import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.TestServer
import io.legado.app.config.AppConfig
import io.legado.app.data.entities.Book
import io.legado.app.idleUntil
import io.legado.app.ui.book.local.SmartScanActivity
import io.legado.app.ui.main.MainActivity
import io.legado.app.utils.AppStoragePaths
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SmartScanTest {
    private val app get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun setUp() = TestServer.server.reset()

    /** Opens 我的 → 本地导入 as a user does and waits for the scan to end. */
    private fun openScan(): SmartScanActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.startPage(4)
        main.findViewById<View>(R.id.entry_local)!!.performClick()
        val intent = shadowOf(app).nextStartedActivity
        val scan = Robolectric.buildActivity(SmartScanActivity::class.java, intent).setup().get()
        // The text begins with 本次扫描共找到 only after the scan has finished, so lists read after this
        // call are complete.
        idleUntil { scan.findViewById<TextView>(R.id.tv_path)!!.text.startsWith("本次扫描共找到") }
        return scan
    }

    private fun rows(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_import_name)!!.text.toString() }

    @Test
    fun scanOfImportFolderAddsSelectedTxtBooksWithTheirChapters() {
        val dir = Files.createTempDirectory("scan").toFile()
        // Two chapter headings give the two chapters checked below. notes.pdf is not a .txt and is
        // skipped, while sub/a.txt shows the scan descends into subfolders, for 2 books in total.
        File(dir, "b.txt").writeText("第一章 开端\n从前。\n第二章 结局\n后来。\n")
        File(dir, "notes.pdf").writeText("x")
        File(dir, "sub").mkdir()
        File(dir, "sub/a.txt").writeText("只有正文")
        AppConfig.importBookPath = dir.absolutePath
        val scan = openScan()
        val list = scan.findViewById<RecyclerView>(R.id.recycler_view)!!
        idleUntil { list.childCount == 2 }
        assertEquals("本次扫描共找到：2本书籍", scan.findViewById<TextView>(R.id.tv_path)!!.text.toString())
        // Rows are listed by file name, so a.txt from the subfolder comes before b.txt.
        assertEquals(listOf("a.txt", "b.txt"), rows(list))

        val all = scan.findViewById<CheckBox>(R.id.checkAll)!!
        // Ticking both rows must tick checkAll, and unticking row 0 must clear it again, which
        // leaves only b.txt selected for the add.
        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        assertEquals(true, all.isChecked)
        list.getChildAt(0).performClick()
        assertEquals(false, all.isChecked)
        scan.findViewById<View>(R.id.txtAdd)!!.performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "成功加入书架" }
        val book = App.db.bookDao().all.single()
        // The book is named after the file without .txt and comes from Book.LOCAL_ORIGIN.
        assertEquals("b", book.name)
        assertEquals(Book.LOCAL_ORIGIN, book.origin)
        assertEquals(listOf("第一章 开端", "第二章 结局"), App.db.bookChapterDao().getChapterList(book.bookUrl).map { it.title })
        // The already-added row, b.txt at index 1, is marked 已在书架 once the add is done.
        idleUntil { list.getChildAt(1).findViewById<TextView>(R.id.tv_import_info)!!.text == "已在书架" }

        scan.findViewById<View>(R.id.txtStop)!!.performClick()
        scan.onUriPicked(Uri.parse(File(dir, "sub").absolutePath))
        idleUntil { scan.findViewById<TextView>(R.id.tv_path)!!.text == "本次扫描共找到：1本书籍" }
    }

    @Test
    fun scanWithoutImportFolderSearchesTheDefaultPathAndSelectsAll() {
        val root = File(AppStoragePaths.defaultPath())
        // One file sits in a Download subfolder and one at the default path's root, so both nested
        // and top-level files count.
        File(root, "Download").mkdirs()
        File(root, "Download/c.txt").writeText("第1章 起\n内容")
        File(root, "d.txt").writeText("内容")
        val scan = openScan()
        val list = scan.findViewById<RecyclerView>(R.id.recycler_view)!!
        idleUntil { list.childCount == 2 }
        // checkAll selects every row, so both books are added.
        scan.findViewById<CheckBox>(R.id.checkAll)!!.performClick()
        scan.findViewById<View>(R.id.txtAdd)!!.performClick()
        idleUntil { App.db.bookDao().all.size == 2 }
        // Names are sorted because the order in which books are stored is not checked.
        assertEquals(listOf("c", "d"), App.db.bookDao().all.map { it.name }.sorted())
    }
}
