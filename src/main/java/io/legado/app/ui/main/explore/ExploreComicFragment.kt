/*
 * Builds a two-pane explore screen: a left list of book source names and a three-column right grid
 * in which each source's name is a header row followed by one row per explore kind. On creation it
 * sets up both recyclers, collects source groups from the database into groupSet, loads a banner
 * ad and observes the explore sources. Each emission of sources rebuilds leftItems, rightItems and
 * headerPositions, then re-binds the left click handler and the right decoration and scroll
 * listener before handing the lists to the adapters. Tapping a left entry scrolls the grid to that
 * source's header. Scrolling the grid moves and retitles right_title_tv and selects the left entry
 * whose name matches it.
 */
package io.legado.app.ui.main.explore

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qqxx.calculator.cartoon.R
import io.legado.app.App
import io.legado.app.base.BaseActivity
import io.legado.app.base.VMBaseFragment
import io.legado.app.data.entities.BookSource
import io.legado.app.ui.adapter.ScrollLeftAdapter
import io.legado.app.ui.adapter.ScrollRightAdapter
import io.legado.app.ui.book.explore.ExploreShowActivity
import io.legado.app.ui.entity.ExploreLeftResponse
import io.legado.app.ui.entity.ExploreResponse
import io.legado.app.utils.DisplayUtils
import io.legado.app.utils.splitNotBlank
import kotlinx.android.synthetic.main.fragment_find_book2.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * 发现列表
 */

class ExploreComicFragment : VMBaseFragment<ExploreViewModel>(R.layout.fragment_find_book2),
    ExploreAdapter.Listener {

    private var linearLayoutManager: LinearLayoutManager? = null
    private var gridLayoutManager: GridLayoutManager? = null
    /**
     * Kept so its observers can be removed before a new query is observed.
     */
    private var groupLiveData: LiveData<List<String>>? = null
    private var exploreLiveData: LiveData<List<BookSource>>? = null

    private var leftAdapter: ScrollLeftAdapter? = null

    private var rightAdapter: ScrollRightAdapter? = null

    /**
     * Index of the first visible grid item as last seen by the scroll listener; it picks the
     * header whose view moves the title.
     */
    private var position: Int = 0

    /**
     * Height of right_title_tv, read again on each scroll state change, so it is 0 until the first
     * one.
     */
    private var titleOffset: Int = 0

    /**
     * Linked set: duplicate group names are dropped and first-seen order is kept.
     */
    private val groupSet = linkedSetOf<String>()

    private var leftItems = arrayListOf<ExploreLeftResponse>()

    private var rightItems = arrayListOf<ExploreResponse>()
    /**
     * headerPositions[i] is the index in rightItems of the i-th header, which is left entry i,
     * because both lists skip sources without kinds.
     */
    private val headerPositions = arrayListOf<Int>()
    private fun setupTopAd() {
        ad_book_explore_top.loadAd(activity as BaseActivity, "BannerS")
    }

    private fun observeGroups() {
        // Without this, an earlier query's observer would keep firing beside the new one.
        groupLiveData?.removeObservers(viewLifecycleOwner)
        groupLiveData = App.db.bookSourceDao().liveGroupExplore()
        groupLiveData?.observe(viewLifecycleOwner) {
            groupSet.clear()
            // One row may hold several groups, e.g. "a,b;c" adds a, b and c.
            it.forEach { groups ->
                groupSet.addAll(groups.splitNotBlank(",", ";"))
            }
        }
    }

    private fun bindLeftItemClicks() {
        leftAdapter?.setOnItemChildClickListener { adapter, view, position ->
            leftAdapter?.selectItem(position)
            gridLayoutManager?.let {
                // Requires the left index to be below the header count; both come from the same
                // loop over non-null kinds.
                val headerPosition = headerPositions.get(position)
                // Offset 0 puts the header flush with the grid's top.
                it.scrollToPositionWithOffset(headerPosition, 0)
            }
        }
    }


    private fun setupRecyclers() {
        imgBack.setOnClickListener {
            activity?.finish()
        }
        linearLayoutManager = LinearLayoutManager(context)
        gridLayoutManager = GridLayoutManager(activity, 3)
        // The adapters get the same list objects that the observer later clears and refills.
        leftAdapter = ScrollLeftAdapter(leftItems)
        left_recycler_view.layoutManager = linearLayoutManager
        left_recycler_view.adapter = leftAdapter
        rightAdapter = ScrollRightAdapter(rightItems)
        right_recycler_view.layoutManager = gridLayoutManager
        right_recycler_view.adapter = rightAdapter
    }

    private fun setupRightRecycler() {
        // Runs on every emission of the source list: what the last run added goes first.
        if (right_recycler_view.itemDecorationCount > 0) right_recycler_view.removeItemDecorationAt(0)
        right_recycler_view.clearOnScrollListeners()
        right_recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // 3 dp left, right and bottom gaps, none on top.
                outRect.set(
                    DisplayUtils.toPx(requireActivity(), 3),
                    0,
                    DisplayUtils.toPx(requireActivity(), 3),
                    DisplayUtils.toPx(requireActivity(), 3)
                )
            }
        })

        // Shows the header at the stored position right away, before any scroll.
        if (position < rightItems.size) {
            if (rightItems[position].isHeader) {
                right_title_tv.text = rightItems[position].header
            }
        }

        right_recycler_view.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                super.onScrollStateChanged(recyclerView, newState)
                titleOffset = right_title_tv.height
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)
                if (position < rightItems.size && rightItems[position].isHeader) {
                    val view = gridLayoutManager?.findViewByPosition(position)
                    if (view != null) {
                        // Example: title height 40 and header top 100 put the title at y 60, just
                        // above the header; otherwise it is pinned at 0.
                        if (view.top >= titleOffset) {
                            right_title_tv.y =
                                view.top.toFloat() - titleOffset
                        } else {
                            right_title_tv.y = 0f
                        }
                    }
                }

                // When the first visible item changes, the title is reset to the top. Its text
                // changes only if the new first item is a header, so inside a section it keeps the
                // last header's name.
                gridLayoutManager?.findFirstVisibleItemPosition()
                    ?.let { currentPosition ->
                        if (position != currentPosition && currentPosition >= 0) {
                            position = currentPosition
                            right_title_tv.y = 0f
                            if (rightItems[position].isHeader) {
                                right_title_tv.text = rightItems[position].header
                            }
                        }
                    }

                // Every matching entry is selected in turn, so with duplicate names the last match
                // stays selected.
                for (index in leftItems.indices) {
                    if (leftItems[index].name == right_title_tv.text.toString()) {
                        //左边header需要随之变化
                        leftAdapter?.selectItem(index)
                    }
                }

                // When the grid's last item is fully visible, the last left entry is selected. The
                // final section's header may never reach the top to trigger the name match above.
                gridLayoutManager?.findLastCompletelyVisibleItemPosition()?.let {
                    if (it == rightItems.size - 1) {
                        leftAdapter?.selectItem(leftItems.size - 1)
                    }
                }
            }
        })

        rightAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ExploreResponse
            // Each row's fields come from the explore kind it was built from.
            val kind = item.t
            startActivity<ExploreShowActivity>(
                Pair("sourceName", kind.bookSourceName),
                Pair("sourceUrl", kind.bookSourceUrl),
                Pair("exploreName", kind.title),
                Pair("exploreUrl", kind.url)
            )
        }

    }

    private fun observeExploreSources(key: String? = null) {
        exploreLiveData?.removeObservers(viewLifecycleOwner)
        // A blank or null key loads every source; otherwise the key is wrapped in percent signs,
        // e.g. "manga" becomes "%manga%".
        exploreLiveData = when {
            key.isNullOrBlank() -> App.db.bookSourceDao().liveExplore()
            else -> App.db.bookSourceDao().liveExplore("%${key}%")
        }
        exploreLiveData?.observe(viewLifecycleOwner) {
            leftItems.clear()
            rightItems.clear()
            headerPositions.clear()
            for (index in it.indices) {
                // A source with no kinds has no header on the right, so it gets no left entry
                // either and left index i stays header i. Only the first entry is created with true.
                if (it[index].exploreKinds == null) continue
                if (leftItems.isEmpty()) {
                    leftItems.add(
                        ExploreLeftResponse(it[index].bookSourceName, true)
                    )
                } else {
                    leftItems.add(
                        ExploreLeftResponse(it[index].bookSourceName, false)
                    )
                }
            }
            // Example: A with 2 kinds, B with null, C with 1 kind give rightItems [A header, a1,
            // a2, C header, c1], headerPositions [0, 3] and leftItems [A, C].
            for (item in it) {
                var responseItem = ExploreResponse(true, item.bookSourceName)
                val exploreKinds = item.exploreKinds
                // A source whose exploreKinds is null gets no header or rows on the right.
                if (exploreKinds != null) {
                    rightItems.add(responseItem)
                    for (kind in exploreKinds) {
                        responseItem = ExploreResponse(kind)
                        rightItems.add(responseItem)
                    }
                }
            }
            for (i in 0 until rightItems.size) {
                if (rightItems.get(i).isHeader) {
                    headerPositions.add(i)
                }
            }
            // Both are bound again on each emission, so their lambdas see the lists as just
            // rebuilt.
            bindLeftItemClicks()
            setupRightRecycler()
            leftAdapter?.setNewData(leftItems)
            rightAdapter?.setNewData(rightItems)
        }
    }

    /**
     * Recyclers must exist before the observers run, because the explore callback uses the
     * adapters and layout managers.
     */
    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        setupRecyclers()
        observeGroups()
        setupTopAd()
        observeExploreSources()
    }


    /**
     * Called through ExploreAdapter.Listener. It starts the same screen with the same extras as a
     * grid click.
     */
    override fun openExplore(
        sourceName: String,
        sourceUrl: String,
        title: String,
        exploreUrl: String
    ) {
        startActivity<ExploreShowActivity>(
            Pair("sourceName", sourceName),
            Pair("exploreName", title),
            Pair("sourceUrl", sourceUrl),
            Pair("exploreUrl", exploreUrl)
        )
    }

    override fun onItemSelected(position: Int) {

    }

}
