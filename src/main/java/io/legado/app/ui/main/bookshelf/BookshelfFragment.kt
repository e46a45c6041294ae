/*
 * Shows the bookshelf as a swipeable pager with one BooksFragment page per book group, plus search
 * and a "more" menu. The shared `groups` list drives the pager adapter, which reads it for page
 * count, titles and pages. Two database observers rebuild that list. GroupObserver rebuilds it
 * fully from the stored groups. The ungrouped-count observer calls upGroup, which only re-places
 * the built-in groups at the front. Both fetch the ungrouped count on IO, edit `groups` under a
 * lock on the fragment, and then notify the adapter. Observation starts on the first onResume,
 * after onFragmentCreated has installed the adapter.
 */
package io.legado.app.ui.main.bookshelf

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupType
import com.umeng.analytics.MobclickAgent

import io.legado.app.App
import io.legado.app.ClickEvent
import io.legado.app.R
import io.legado.app.ad.AdBannerLayout
import io.legado.app.base.BaseActivity
import io.legado.app.base.VMBaseFragment
import io.legado.app.constant.BookGroupIds
import io.legado.app.data.entities.BookGroup
import io.legado.app.config.AppConfig
import io.legado.app.ui.book.group.GroupManageDialog
import io.legado.app.ui.book.info.ReadHistoryActivity
import io.legado.app.ui.book.search.SearchActivity
import io.legado.app.ui.main.bookshelf.books.BooksFragment
import io.legado.app.utils.DebugLog
import io.legado.app.utils.DimenUtils
import io.legado.app.utils.ViewModelUtils

import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

class BookshelfFragment : VMBaseFragment<BookshelfViewModel>(com.qqxx.calculator.cartoon.R.layout.fragment_bookshelf),
    SearchView.OnQueryTextListener,
    GroupManageDialog.CallBack {

    /**
     * Pages in display order: the enabled built-in groups first (all, local, audio, none), then
     * the stored groups.
     */
    private val groups = arrayListOf<BookGroup>()
    private var groupLiveData: LiveData<List<BookGroup>>? = null
    private var noGroupSizeLiveData: LiveData<Int>? = null
    /**
     * Whether the built-in "none" group is currently in `groups`. The count observer uses it so it
     * rebuilds only when visibility should flip.
     */
    private var noGroupShown = false
    /**
     * Set on the first resume so that the observers are attached only once, even though onResume
     * runs repeatedly.
     */
    private var dataObserved = false
    /**
     * Pages are keyed by groupId, not position, so a group keeps its BooksFragment instance when
     * the list is rebuilt or reordered.
     */
    private val fragmentCache = hashMapOf<Int, androidx.fragment.app.Fragment>()


    /**
     * Reloads the top, icon and floating banners; onResume calls this on every resume.
     */
    private fun initAdBanners() {
        val adBook = requireView().findViewById<AdBannerLayout>(R.id.ad_book_shelf_top)
        adBook.loadAd(activity as BaseActivity, "BannerS")
        val adTop = requireView().findViewById<AdBannerLayout>(R.id.ad_top)
        adTop.loadAd(activity as BaseActivity, "BookshelfIcon", false, true)
        val adBottom = requireView().findViewById<AdBannerLayout>(R.id.ad_bottom)
        adBottom.loadAd(activity as BaseActivity, "BookshelfFloatAd", false, true)
    }

    private fun observeGroupData() {
        // Any previous LiveData is detached before it is replaced, so repeated calls do not stack
        // duplicate observers.
        groupLiveData?.removeObservers(viewLifecycleOwner)
        groupLiveData = App.db.bookGroupDao().liveDataAll()
        groupLiveData?.observe(viewLifecycleOwner, GroupObserver())
        noGroupSizeLiveData?.removeObservers(viewLifecycleOwner)
        noGroupSizeLiveData = App.db.bookDao().observeNoGroupSize()
        noGroupSizeLiveData?.observe(viewLifecycleOwner, object: Observer<Int> {
            override fun onChanged(count: Int?) {
                // Only transitions trigger a rebuild. With bookGroupNoneShow on, a count going 0→3
                // sets the flag and calls upGroup. Going 3→5 does nothing, and dropping back to 0
                // clears the flag and rebuilds again.
                if (count!! > 0 && !noGroupShown && AppConfig.bookGroupNoneShow) {
                    noGroupShown = true
                    upGroup()
                } else if (count == 0 && noGroupShown) {
                    noGroupShown = false
                    upGroup()
                }
            }
        })
    }

    private fun initViews() {
        // Keeps one page on each side of the current page alive.
        requireView().findViewById<ViewPager>(R.id.view_pager_bookshelf).offscreenPageLimit = 1
        requireView().findViewById<ViewPager>(R.id.view_pager_bookshelf).adapter =
            GroupPagerAdapter(childFragmentManager)

        requireView().findViewById<RelativeLayout>(R.id.imgSearch).setOnClickListener {
            MobclickAgent.onEvent(activity, ClickEvent.click_search_icon.value())
            requireActivity().startActivity<SearchActivity>()
        }
        requireView().findViewById<RelativeLayout>(R.id.imgMenu).setOnClickListener {
            MobclickAgent.onEvent(activity, ClickEvent.click_more_icon.value())
            showMoreMenu()
        }
    }

    override fun createViewModel(): BookshelfViewModel {
        return ViewModelUtils.get(this, BookshelfViewModel::class.java)
    }

    fun showMoreMenu() {
        XPopup.Builder(activity)
            .hasShadowBg(false) // 是否有半透明的阴影背景
            .atView(requireView().findViewById<RelativeLayout>(R.id.imgMenu))
            .offsetX(DimenUtils.dpToPx(10))
            .popupType(PopupType.AttachView)
            .asAttachList(
                arrayOf("浏览历史", "书架管理"),
                intArrayOf(
                    com.qqxx.calculator.cartoon.R.mipmap.icon_liulanlishi,
                    com.qqxx.calculator.cartoon.R.mipmap.icon_shujiaguanli
                )
            ) { index, text ->
                when (index) {
                    0 -> {
                        MobclickAgent.onEvent(activity, ClickEvent.click_more_history_btn.value())
                        requireActivity().startActivity<ReadHistoryActivity>()
                    }
                    1 -> {
                        MobclickAgent.onEvent(activity, ClickEvent.click_more_manege_btn.value())
                        requireActivity().startActivity<BookshelfManagementActivity>()
                    }
                }
            }.show()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Opens the search screen with the submitted text under "key". Returning false leaves any
        // default SearchView handling in place.
        context?.startActivity<SearchActivity>(Pair("key", query))
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        DebugLog.logInfo("hhh---, StackRoomFragment onResume")
        initAdBanners()
        // The adapter already exists here because initViews ran in onFragmentCreated. The
        // observers' notifyDataSetChanged calls therefore reach it.
        if (!dataObserved) {
            dataObserved = true
            observeGroupData()
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /**
     * Callback from the group dialog, also used by the count observer. It refreshes only the
     * built-in groups and leaves stored groups in place.
     */
    override fun upGroup() {
        launch {
            // The ungrouped-book count is read off the main thread. It is treated as 0 when the
            // "none" group is disabled, which keeps it hidden.
            val groupSize = withContext(IO) {
                if (AppConfig.bookGroupNoneShow) App.db.bookDao().getNoGroupSize() else 0
            }
            // Same lock as GroupObserver, so the two rebuilds cannot interleave their edits to
            // `groups`.
            synchronized(this@BookshelfFragment) {
                // All built-in groups are removed and then re-inserted at index 0 in reverse
                // order. The result is all, local, audio, none, followed by the stored groups,
                // matching GroupObserver.
                groups.remove(BookGroupIds.allGroup())
                groups.remove(BookGroupIds.localGroup())
                groups.remove(BookGroupIds.audioGroup())
                groups.remove(BookGroupIds.noneGroup())
                // Evaluated after the built-ins are removed, so at least one stored group must
                // remain. For example, 2 ungrouped books and no custom groups leaves "none"
                // hidden.
                noGroupShown = groupSize > 0 && groups.isNotEmpty()
                if (noGroupShown)
                    groups.add(0, BookGroupIds.noneGroup())

                if (AppConfig.bookGroupAudioShow)
                    groups.add(0, BookGroupIds.audioGroup())

                if (AppConfig.bookGroupLocalShow)
                    groups.add(0, BookGroupIds.localGroup())

                if (AppConfig.bookGroupAllShow)
                    groups.add(0, BookGroupIds.allGroup())

                requireView().findViewById<ViewPager>(R.id.view_pager_bookshelf).adapter?.notifyDataSetChanged()
            }
        }
    }

    inner class GroupObserver : Observer<List<BookGroup>> {

        override fun onChanged(bookGroups: List<BookGroup>) {
            viewModel.setGroups(bookGroups)
            launch {
                synchronized(this) {}
                val groupSize = withContext(IO) {
                    if (AppConfig.bookGroupNoneShow) App.db.bookDao().getNoGroupSize() else 0
                }
                synchronized(this@BookshelfFragment) {
                    groups.clear()
                    if (AppConfig.bookGroupAllShow)
                        groups.add(BookGroupIds.allGroup())

                    if (AppConfig.bookGroupLocalShow)
                        groups.add(BookGroupIds.localGroup())

                    if (AppConfig.bookGroupAudioShow)
                        groups.add(BookGroupIds.audioGroup())

                    // Same rule as upGroup. The "none" page appears only when there are ungrouped
                    // books and at least one stored group.
                    noGroupShown = groupSize > 0 && bookGroups.isNotEmpty()
                    if (noGroupShown) {
                        groups.add(BookGroupIds.noneGroup())
                    }
                    // Stored groups follow the built-ins in the order the DAO emitted them.
                    groups.addAll(bookGroups)
                    requireView().findViewById<ViewPager>(R.id.view_pager_bookshelf).adapter?.notifyDataSetChanged()
                }
            }
        }

    }

    @Suppress("DEPRECATION")
    private inner class GroupPagerAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Read live from `groups`, so the count changes as soon as a rebuild edits the list under
         * the lock.
         */
        override fun getCount(): Int = groups.size

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            val group = groups[position]
            // A cached page is reused. The position passed to newInstance is the one from the
            // first time that group was shown.
            var fragment = fragmentCache[group.groupId]
            if (fragment == null) {
                fragment = BooksFragment.newInstance(position, group.groupId)
                fragmentCache[group.groupId] = fragment
            }
            return fragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return groups[position].groupName
        }

        /**
         * POSITION_NONE makes the pager drop and re-request every page on notifyDataSetChanged.
         * getItem then hands back cached instances where they exist.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

    }
}
