/*
 * Builds five tabs over four fragment slots. Tabs 0 to 3 are fragments created when first shown
 * and kept in pages, hidden rather than removed when another tab opens; tab 4 shows the main_mine
 * view instead. showPage is the one place that switches content, and tab selection, startPage and
 * openBookStore all reach it. The activity registers itself on App.INSTANCE in initData, and
 * onDestroy clears simpleMainActivity only if it still points here.
 */
package io.legado.app.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.WebSchemeRedirect
import io.legado.app.base.BaseActivity
import io.legado.app.ui.book.info.ReadHistoryActivity
import io.legado.app.ui.book.local.SmartScanActivity
import io.legado.app.ui.book.read.MoreSettingsActivity
import io.legado.app.ui.book.read.SettingsActivity
import io.legado.app.ui.book.search.SearchActivity
import io.legado.app.ui.main.booklist.BookListComicFragment
import io.legado.app.ui.main.booklist.BookListFragment
import io.legado.app.ui.main.booklist.SearchBookListActivity
import io.legado.app.ui.main.bookshelf.BookshelfFragment
import io.legado.app.ui.main.my.FeedBackUI
import io.legado.app.ui.main.my.HelpCenterUI
import io.legado.app.ui.main.my.MyCollectionActivity
import io.legado.app.ui.main.stackroom.LibraryClassificationActivity
import io.legado.app.ui.main.stackroom.StackRoomComicFragment
import io.legado.app.utils.AppSettings
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

/**
 * The main screen: tabs for the bookshelf, the stack room, the book lists, the classification
 * browse and the user's own pages.
 */
class MainActivity : BaseActivity(R.layout.activity_main) {

    /**
     * One slot per fragment tab; the size, 4, is also the index of the tab that shows main_mine.
     */
    private val pages = arrayOfNulls<Fragment>(4)

    override fun initData(savedInstanceState: Bundle?) {
        App.INSTANCE.mainActivity = this
        App.INSTANCE.simpleMainActivity = this
        // The tab order here matches the indices showPage switches on.
        listOf("书架", "书城", "书单", "分类", "我的").forEach { main_tabs.addTab(main_tabs.newTab().setText(it)) }
        main_tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showPage(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        entry_collection.setOnClickListener { startActivity<MyCollectionActivity>() }
        entry_history.setOnClickListener { startActivity<ReadHistoryActivity>() }
        entry_local.setOnClickListener { startActivity<SmartScanActivity>() }
        entry_search.setOnClickListener { startActivity<SearchActivity>() }
        entry_booklist_search.setOnClickListener { startActivity<SearchBookListActivity>() }
        // Classification and ranking open the same activity, told apart by type "1" or "2", with
        // the reading preference as channelId.
        entry_classification.setOnClickListener { startActivity<LibraryClassificationActivity>("type" to "1", "channelId" to AppSettings.getReadingPreference().toString()) }
        entry_ranking.setOnClickListener { startActivity<LibraryClassificationActivity>("type" to "2", "channelId" to AppSettings.getReadingPreference().toString()) }
        entry_explore.setOnClickListener { startActivity<ExploreActivity>() }
        entry_feedback.setOnClickListener { startActivity<FeedBackUI>() }
        entry_help.setOnClickListener { startActivity<HelpCenterUI>() }
        entry_settings.setOnClickListener { startActivity<SettingsActivity>() }
        entry_reader_settings.setOnClickListener { startActivity<MoreSettingsActivity>() }
        // The listener is added after the first tab is already selected, so the first page has to
        // be shown here.
        showPage(0)
        // a link that started the app (a push opened cold) is followed once the main screen is up
        intent.data?.let { WebSchemeRedirect.handleUri(this, it, intent.extras, true, false) }
    }

    fun startPage(index: Int) {
        // Selecting the tab keeps the tab bar in step with the page; an index with no tab leaves
        // the bar as it is.
        main_tabs.getTabAt(index)?.select()
        showPage(index)
    }

    /** Shows the stack room, closing the screens opened over the main screen. */
    fun openBookStore() {
        // With CLEAR_TOP and SINGLE_TOP, the screens above this activity close and the existing
        // instance receives the intent instead of a new one being created.
        startActivity(Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
        startPage(1)
    }

    private fun showPage(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every page created so far is hidden first, so only the chosen one is shown after the
        // commit.
        pages.forEach { page -> page?.let { transaction.hide(it) } }
        // Example: showPage(4) hides all pages, shows main_mine and adds no fragment.
        main_mine.visibility = if (index == pages.size) View.VISIBLE else View.GONE
        if (index < pages.size) {
            // A slot is filled only once; index 3 falls to the else branch.
            val page = pages[index] ?: when (index) {
                0 -> BookshelfFragment()
                1 -> StackRoomComicFragment()
                2 -> BookListFragment()
                else -> BookListComicFragment()
            }.also {
                pages[index] = it
                // Tagged "page" plus the index, for example "page2".
                transaction.add(R.id.main_container, it, "page$index")
            }
            transaction.show(page)
        }
        // Runs the transaction at once, and does not throw if the state has already been saved.
        transaction.commitNowAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A newer instance may already have replaced the reference, so it is cleared only when it
        // still points here.
        if (App.INSTANCE.simpleMainActivity == this) App.INSTANCE.simpleMainActivity = null
    }
}
