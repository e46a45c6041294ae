package io.legado.app.ui.main.booklist

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent
import io.legado.app.ClickEvent
import io.legado.app.base.VMBaseFragment
import io.legado.app.utils.AppSettings
import io.legado.app.utils.DebugLog
import io.legado.app.utils.DisplayHelper
import io.legado.app.utils.observeEvent
import kotlinx.android.synthetic.main.fragment_book_comic_list.*
import org.jetbrains.anko.support.v4.startActivity

class BookListFragment : VMBaseFragment<BookListViewModel>(R.layout.fragment_book_comic_list) {

    private var boyFragment: BookListBoyFragment? = null
    private var girlFragment: BookListGirlFragment? = null

    private var hasResumed = false

    // Index 0 shows the boy channel and hides the girl one; any other index shows the girl
    // channel. Both fragments are made in addChannels, before this can run.
    // commitAllowingStateLoss lets the switch go through even after state is saved, but the change
    // may then be lost on restore.
    private fun showChannel(index: Int) {
        val transaction = childFragmentManager.beginTransaction()
        if (index == 0) {
            transaction.show(boyFragment!!).hide(girlFragment!!).commitAllowingStateLoss()
        } else {
            transaction.show(girlFragment!!).hide(boyFragment!!).commitAllowingStateLoss()
        }
        // Keeps the tab indicator and selected text in step with the visible channel.
        xBookListTablayout.setScrollPosition(index, 0f, true)
        MobclickAgent.onEvent(context, ClickEvent.click_booklist_sexchannel_btn.value(),
            ClickEvent.click_booklist_sexchannel_btn.buildParamMap(index.toString()))
    }

    override fun observeEvents() {
        super.observeEvents()
        // Re-applies the saved channel each time the preference changes.
        observeEvent<Boolean>("upPreferences") {
            selectSavedChannel()
        }
    }

    override fun onResume() {
        super.onResume()
        DebugLog.logInfo("hhh---, StackRoomFragment onResume")
        if (!hasResumed) {
            hasResumed = true
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // 按状态栏高度设置顶部占位
        applyStatusBarHeight()
        addChannels()
    }

    /**
     * The boy and girl channels go in the list's frame below the tabs (the comic filter panel of
     * this shared layout is not used here). A tab shows its channel; search looks for book lists in
     * the channel shown.
     */
    private fun addChannels() {
        top_layout.visibility = View.GONE
        val container = ptrLayout.parent as View
        container.id = R.id.book_list_channels
        boyFragment = BookListBoyFragment()
        girlFragment = BookListGirlFragment()
        childFragmentManager.beginTransaction()
            .add(container.id, boyFragment!!)
            .add(container.id, girlFragment!!)
            .commit()
        xBookListTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showChannel(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) = showChannel(tab.position)
        })
        search_iv.setOnClickListener {
            startActivity<SearchBookListActivity>("channelId" to if (boyFragment!!.isHidden) 1 else 0)
        }
        selectSavedChannel()
    }

    private fun applyStatusBarHeight() {
        val topLp =
            rl_status_bar.layoutParams as LinearLayout.LayoutParams
        // The placeholder gets the status bar height so content starts below it; the cast needs
        // the placeholder's parent to be a LinearLayout.
        topLp.height = DisplayHelper.getStatusBarHeight(context)
        rl_status_bar.layoutParams = topLp
    }

    // AppSettings.preferen is used as the channel index, where 0 means boy and anything else means
    // girl.
    private fun selectSavedChannel() {
        xBookListTablayout.setScrollPosition(AppSettings.getReadingPreference(), 0f, true)
        showChannel(AppSettings.getReadingPreference())
    }


}
