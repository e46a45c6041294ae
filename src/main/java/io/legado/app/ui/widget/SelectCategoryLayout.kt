/*
 * Shows a filter panel of tag groups in a RecyclerView, built from the category list the API
 * returns. loadCategories starts the request, and on a Status 200 reply bindData rebuilds
 * categoryBeans and gives it to BookCategoryAdapter. The groups are: a category group first, then
 * status, audience and area for "new", or audience, area and recent-update for "finish", then a
 * fixed sort group last. Tag clicks come back through onTagClickListener, which toggles isSelect
 * either per tag or as a single choice, depending on the group's isCheck. The reset button clears
 * every selection. onFinishInflate must run before data arrives or a tag is clicked, because
 * bindData and onTagClick both use bookCategoryAdapter with !!.
 */
package io.legado.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.NetObserver
import app.net.RequestBinder
import com.chad.library.adapter.base.entity.MultiItemEntity
import io.legado.app.App
import io.legado.app.R
import io.legado.app.bean.BookCategoryRet
import io.legado.app.bean.BooksClassificationBean
import io.legado.app.bean.TagBean
import io.legado.app.network.Response
import io.legado.app.ui.main.booklist.BookCategoryAdapter
import io.legado.app.utils.DebugLog

class SelectCategoryLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Groups currently shown, in display order. onTagClick indexes this list with the adapter
     * position it is given, so its order must match what the adapter displays.
     */
    var categoryBeans: MutableList<MultiItemEntity> = mutableListOf()
    /**
     * Stays null until onFinishInflate creates it.
     */
    var bookCategoryAdapter: BookCategoryAdapter? = null
    var TAG: String = "SelectCategoryLayout"
    var mContext: Context? = null

    /**
     * Looked up again on every access. The tv_bottom_sure child is given no listener here, so the
     * caller attaches one to act on the selected tags.
     */
    val bottomSure: View
        get() = findViewById(R.id.tv_bottom_sure)

    private val onTagClickListener = object : OnTagClickListener {
        override fun onTagClick(position: Int, tagBean: TagBean) {
            // position picks the group; a position outside categoryBeans throws.
            val categoryBean = categoryBeans[position]
            // Only BookCategoryRet entries carry tags; any other entry is ignored.
            if (categoryBean is BookCategoryRet) {
                DebugLog.logDebug("hhh---position=$position--tagBean=$tagBean--tagBean.cid=${tagBean.classId}")
                val list = categoryBean.list
                list.indices.forEach { index ->
                    val item = list[index]
                    // isCheck true means multi-select: only the tag whose classId matches is
                    // toggled, and every other tag keeps its state.
                    if (categoryBean.isCheck) {
                        // classId is the tag's index inside its own group (set in bindData), so it
                        // is unique within a group even though ids repeat across groups.
                        if (item.classId == tagBean.classId) {
                            item.isSelect = !item.isSelect
                        }
                    } else {
                        //如果点的就是这个item
                        if (tagBean.classId == item.classId) {
                            // Single-select: the clicked tag toggles and all others in the group
                            // are cleared. With tags 0, 1, 2 and tag 1 selected, clicking tag 2
                            // leaves only 2 selected; clicking 2 again leaves none selected.
                            categoryBean.list[index].isSelect = !item.isSelect
                        } else {
                            categoryBean.list[index].isSelect = false
                        }
                    }
                }
                // Redraws every group, because a single-select click can change several tags at
                // once.
                bookCategoryAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * The inflated layout must contain rv_select_select and tv_reset, since both are looked up and
     * used here without a null check.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bookCategoryAdapter = BookCategoryAdapter(mutableListOf())
        bookCategoryAdapter!!.onTagClickListener = onTagClickListener
        findViewById<RecyclerView>(R.id.rv_select_select).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_select_select).adapter = bookCategoryAdapter
        findViewById<TextView>(R.id.tv_reset).setOnClickListener { onResetClick() }
    }

    /**
     * Clears isSelect on every tag of every group but keeps the groups themselves. The ?. means a
     * reset before inflation only changes the data.
     */
    private fun onResetClick() {
        categoryBeans.indices.forEach { index ->
            val categoryBean = categoryBeans[index]
            if (categoryBean is BookCategoryRet) {
                categoryBean.list.indices.forEach { index1 ->
                    categoryBean.list[index1].isSelect = false
                }
            }
        }
        bookCategoryAdapter?.notifyDataSetChanged()
    }

    /**
     * classifyType picks the optional groups: "new" or "finish" add their own sets, and any other
     * value yields only the category and sort groups.
     */
    fun loadCategories(classifyType: String) {
        getBookListCategory(classifyType)
    }

    interface OnTagClickListener {
        fun onTagClick(position: Int, tagBean: TagBean)
    }

    private fun getBookListCategory(defaultCategoryName: String) {
        // The observer gets a CategoryRequestCallback, so no loading indicator is shown for this
        // request.
        RequestBinder.bindUntilDestroy(
            App.apiService.getCategoryList(),
            object :
                NetObserver<BooksClassificationBean>(CategoryRequestCallback(), false, false) {
                // super.onNext runs first. A reply whose Status is not 200 leaves the current
                // groups and adapter untouched.
                override fun onNext(t: Response<BooksClassificationBean>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        bindData(t.Result)
                    }
                }

                private fun bindData(result: BooksClassificationBean) {
                    // Cleared first so a repeated load replaces the groups instead of appending to
                    // them.
                    categoryBeans.clear()
                    //分类
                    val classGroup = BookCategoryRet()
                    // Tags take their classId from their index in result.all, not from any id in
                    // the reply. An empty result.all still adds the group, just with no tags.
                    val classTagList = mutableListOf<TagBean>()
                    // isCheck false gives this group single-select behaviour in onTagClick.
                    classGroup.isCheck = false
                    var index = 0
                    while (index < result.all.size) {
                        val tagBean = TagBean()
                        val allBean = result.all[index]
                        tagBean.className = allBean.name
                        tagBean.classPinyin = allBean.pinyin
                        tagBean.classId = index
                        classTagList += tagBean
                        index++
                    }
                    classGroup.title = "分类"
                    classGroup.list = classTagList
                    // Every group uses _itemType 22. type tells them apart: 22 category, 23
                    // status, 24 audience, 25 area, 26 sort, 27 recent update.
                    classGroup._itemType = 22
                    classGroup.type = 22
                    categoryBeans.add(classGroup)

                    // For "new" the final order is category, status, audience, area, sort: five
                    // groups.
                    if (defaultCategoryName == "new") {
                        // 进度
                        val statusGroup = BookCategoryRet()
                        statusGroup.isCheck = false
                        statusGroup.title = "进度"
                        val statusTagList = mutableListOf<TagBean>()
                        var i = 0
                        while (i < result.status.size) {
                            val statusBean = result.status[i]
                            val tagBean = TagBean()
                            tagBean.className = statusBean.name
                            tagBean.classPinyin = statusBean.pinyin
                            tagBean.classId = i
                            statusTagList += tagBean
                            i++
                        }
                        statusGroup.list = statusTagList
                        statusGroup._itemType = 22
                        statusGroup.type = 23
                        categoryBeans.add(statusGroup)

                        // 受众
                        val audienceGroup = BookCategoryRet()
                        audienceGroup.title = "受众"
                        // Audience and area groups are multi-select (isCheck true), unlike the
                        // other groups.
                        audienceGroup.isCheck = true
                        val audienceTagList = mutableListOf<TagBean>()
                        var audienceIndex = 0
                        while (audienceIndex < result.audience.size) {
                            val audienceBean = result.audience[audienceIndex]
                            val tagBean = TagBean()
                            tagBean.className = audienceBean.name
                            tagBean.classPinyin = audienceBean.pinyin
                            tagBean.classId = audienceIndex
                            audienceTagList += tagBean
                            audienceIndex++
                        }
                        audienceGroup.list = audienceTagList
                        audienceGroup._itemType = 22
                        audienceGroup.type = 24
                        categoryBeans.add(audienceGroup)

                        // 地区
                        val areaGroup = BookCategoryRet()
                        areaGroup.title = "地区"
                        areaGroup.isCheck = true
                        val areaTagList = mutableListOf<TagBean>()
                        var areaIndex = 0
                        while (areaIndex < result.area.size) {
                            val areaBean = result.area[areaIndex]
                            val tagBean = TagBean()
                            tagBean.className = areaBean.name
                            tagBean.classPinyin = areaBean.pinyin
                            tagBean.classId = areaIndex
                            areaTagList += tagBean
                            areaIndex++
                        }
                        areaGroup.list = areaTagList
                        areaGroup._itemType = 22
                        areaGroup.type = 25
                        categoryBeans.add(areaGroup)
                    } else if (defaultCategoryName == "finish") {
                        // 受众
                        val audienceGroup = BookCategoryRet()
                        audienceGroup.title = "受众"
                        audienceGroup.isCheck = true
                        val audienceTagList = mutableListOf<TagBean>()
                        var audienceIndex = 0
                        while (audienceIndex < result.audience.size) {
                            val audienceBean = result.audience[audienceIndex]
                            val tagBean = TagBean()
                            tagBean.className = audienceBean.name
                            tagBean.classPinyin = audienceBean.pinyin
                            tagBean.classId = audienceIndex
                            audienceTagList += tagBean
                            audienceIndex++
                        }
                        audienceGroup.list = audienceTagList
                        audienceGroup._itemType = 22
                        audienceGroup.type = 24
                        categoryBeans.add(audienceGroup)

                        // 地区
                        val areaGroup = BookCategoryRet()
                        areaGroup.title = "地区"
                        areaGroup.isCheck = true
                        val areaTagList = mutableListOf<TagBean>()
                        var areaIndex = 0
                        while (areaIndex < result.area.size) {
                            val areaBean = result.area[areaIndex]
                            val tagBean = TagBean()
                            tagBean.className = areaBean.name
                            tagBean.classPinyin = areaBean.pinyin
                            tagBean.classId = areaIndex
                            areaTagList += tagBean
                            areaIndex++
                        }
                        areaGroup.list = areaTagList
                        areaGroup._itemType = 22
                        areaGroup.type = 25
                        categoryBeans.add(areaGroup)

                        // 最近更新
                        val timeGroup = BookCategoryRet()
                        timeGroup.title = "最近更新时间"
                        timeGroup.isCheck = false
                        val timeTagList = mutableListOf<TagBean>()
                        // Three fixed options that do not come from the reply; classPinyin holds
                        // "1", "2" or "3" as the value for each option.
                        for (index in 0 until 3) {
                            val tagBean = TagBean()
                            tagBean.classId = index
                            when (index) {
                                0 -> {
                                    tagBean.className = "一月内"
                                    tagBean.classPinyin = "1"
                                }
                                1 -> {
                                    tagBean.className = "半年内"
                                    tagBean.classPinyin = "2"
                                }
                                2 -> {
                                    tagBean.className = "半年以上"
                                    tagBean.classPinyin = "3"
                                }
                            }
                            timeTagList += tagBean
                        }
                        timeGroup.list = timeTagList
                        timeGroup._itemType = 22
                        timeGroup.type = 27
                        categoryBeans.add(timeGroup)
                    }

                    // 排序
                    val sortGroup = BookCategoryRet()
                    // The sort group is added for every classifyType and always comes last. Its
                    // three options carry "popular", "common" and "best" in classPinyin.
                    sortGroup.title = "排序"
                    sortGroup.isCheck = false
                    val sortTagList = mutableListOf<TagBean>()
                    for (index in 0 until 3) {
                        val tagBean = TagBean()
                        tagBean.classId = index
                        when (index) {
                            0 -> {
                                tagBean.className = "人气"
                                tagBean.classPinyin = "popular"
                            }
                            1 -> {
                                tagBean.className = "更新"
                                tagBean.classPinyin = "common"
                            }
                            2 -> {
                                tagBean.className = "评分"
                                tagBean.classPinyin = "best"
                            }
                        }
                        sortTagList += tagBean
                    }
                    sortGroup.list = sortTagList
                    sortGroup._itemType = 22
                    sortGroup.type = 26
                    categoryBeans.add(sortGroup)

                    // Hands over categoryBeans, which holds only the groups built by this call.
                    bookCategoryAdapter!!.setNewData(categoryBeans)
                }

            },
            0
        )
    }
}
