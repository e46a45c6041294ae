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
    var categoryBeans: MutableList<MultiItemEntity> = mutableListOf()
    var bookCategoryAdapter: BookCategoryAdapter? = null
    var TAG: String = "SelectCategoryLayout"
    var mContext: Context? = null

    /**
     * Looked up by id on every access, so it is only valid after inflation.
     */
    val bottomSure: View
        get() = findViewById(R.id.tv_bottom_sure)

    /**
     * Indexes categoryBeans by position, which is the same list handed to the adapter in
     * setNewData, so the two stay aligned.
     */
    private val onTagClickListener = object : OnTagClickListener {
        override fun onTagClick(position: Int, tagBean: TagBean) {
            val categoryBean = categoryBeans[position]
            if (categoryBean is BookCategoryRet) {
                DebugLog.logDebug("hhh---position=$position--tagBean=$tagBean--tagBean.cid=${tagBean.classId}")
                val list = categoryBean.list
                list.indices.forEach { index ->
                    val item = list[index]
                    // isCheck true makes a group multi-select: only the tapped tag flips and the
                    // others keep their state.
                    if (categoryBean.isCheck) {
                        // classId is the tag's index within its own group, so ids repeat across
                        // groups and only compare within one group.
                        if (item.classId == tagBean.classId) {
                            item.isSelect = !item.isSelect
                        }
                    } else {
                        //如果点的就是这个item
                        if (tagBean.classId == item.classId) {
                            categoryBean.list[index].isSelect = !item.isSelect
                        } else {
                            categoryBean.list[index].isSelect = false
                        }
                    }
                }
                // Non-null here because the adapter is created in onFinishInflate, before any tag
                // can be clicked.
                bookCategoryAdapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Wiring happens after inflation because the child views looked up by id only exist from this
     * point.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Starts empty; rows appear only once the classification request succeeds and bindData
        // calls setNewData.
        bookCategoryAdapter = BookCategoryAdapter(mutableListOf())
        bookCategoryAdapter!!.onMTagClickListener = onTagClickListener
        findViewById<RecyclerView>(R.id.rv_select_select).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_select_select).adapter = bookCategoryAdapter
        findViewById<TextView>(R.id.tv_reset).setOnClickListener { onResetClick() }
    }

    /**
     * Clears every tag in every group, whether the group is single- or multi-select.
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

    fun loadCategories(classifyType: String) {
        getBookListCategory(classifyType)
    }

    interface OnTagClickListener {
        fun onTagClick(position: Int, tagBean: TagBean)
    }

    /**
     * "new" and "finish" add their extra groups; any other value gets only 分类 and 排序.
     */
    private fun getBookListCategory(defaultCategoryName: String) {
        RequestBinder.bindUntilDestroy(
            App.apiService.getCategoryList(),
            object :
                NetObserver<BooksClassificationBean>(CategoryRequestCallback(), false, false) {
                override fun onNext(t: Response<BooksClassificationBean>) {
                    super.onNext(t)
                    // Any other status binds nothing and the list is left unchanged.
                    if (t.Status == 200) {
                        bindData(t.Result)
                    }
                }

                // Group order is fixed: 分类 first, then the type-specific groups, then 排序 last.
                // With "new": 分类, 进度, 受众, 地区, 排序 (five rows).
                private fun bindData(result: BooksClassificationBean) {
                    categoryBeans.clear()
                    //分类
                    val bookCategoryRet1 = BookCategoryRet()
                    val classTagList = mutableListOf<TagBean>()
                    bookCategoryRet1.isCheck = false
                    var index = 0
                    while (index < result.all.size) {
                        val tagBean = TagBean()
                        val allBean = result.all[index]
                        tagBean.className = allBean.name
                        tagBean.classPinyin = allBean.pinyin
                        // classId is the position in the server list, e.g. the third entry of all
                        // gets 2.
                        tagBean.classId = index
                        classTagList += tagBean
                        index++
                    }
                    bookCategoryRet1.title = "分类"
                    bookCategoryRet1.list = classTagList
                    // All groups share _itemType 22, so they use one row layout; type (22 to 27)
                    // is what tells the groups apart.
                    bookCategoryRet1._itemType = 22
                    bookCategoryRet1.type = 22
                    categoryBeans.add(bookCategoryRet1)

                    if (defaultCategoryName == "new") {
                        // 进度
                        val bookCategoryRet2 = BookCategoryRet()
                        bookCategoryRet2.isCheck = false
                        bookCategoryRet2.title = "进度"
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
                        bookCategoryRet2.list = statusTagList
                        bookCategoryRet2._itemType = 22
                        bookCategoryRet2.type = 23
                        categoryBeans.add(bookCategoryRet2)

                        // 受众
                        val bookCategoryRet3 = BookCategoryRet()
                        bookCategoryRet3.title = "受众"
                        // 受众 and 地区 are multi-select; the other groups allow one tag at a time.
                        bookCategoryRet3.isCheck = true
                        val audienceTagList = mutableListOf<TagBean>()
                        var i1 = 0
                        while (i1 < result.audience.size) {
                            val audienceBean = result.audience[i1]
                            val tagBean = TagBean()
                            tagBean.className = audienceBean.name
                            tagBean.classPinyin = audienceBean.pinyin
                            tagBean.classId = i1
                            audienceTagList += tagBean
                            i1++
                        }
                        bookCategoryRet3.list = audienceTagList
                        bookCategoryRet3._itemType = 22
                        bookCategoryRet3.type = 24
                        categoryBeans.add(bookCategoryRet3)

                        // 地区
                        val bookCategoryRet4 = BookCategoryRet()
                        bookCategoryRet4.title = "地区"
                        bookCategoryRet4.isCheck = true
                        val areaTagList = mutableListOf<TagBean>()
                        var i2 = 0
                        while (i2 < result.area.size) {
                            val areaBean = result.area[i2]
                            val tagBean = TagBean()
                            tagBean.className = areaBean.name
                            tagBean.classPinyin = areaBean.pinyin
                            tagBean.classId = i2
                            areaTagList += tagBean
                            i2++
                        }
                        bookCategoryRet4.list = areaTagList
                        bookCategoryRet4._itemType = 22
                        bookCategoryRet4.type = 25
                        categoryBeans.add(bookCategoryRet4)
                    } else if (defaultCategoryName == "finish") {
                        // 受众
                        val bookCategoryRet3 = BookCategoryRet()
                        bookCategoryRet3.title = "受众"
                        bookCategoryRet3.isCheck = true
                        val audienceTagList = mutableListOf<TagBean>()
                        var i1 = 0
                        while (i1 < result.audience.size) {
                            val audienceBean = result.audience[i1]
                            val tagBean = TagBean()
                            tagBean.className = audienceBean.name
                            tagBean.classPinyin = audienceBean.pinyin
                            tagBean.classId = i1
                            audienceTagList += tagBean
                            i1++
                        }
                        bookCategoryRet3.list = audienceTagList
                        bookCategoryRet3._itemType = 22
                        bookCategoryRet3.type = 24
                        categoryBeans.add(bookCategoryRet3)

                        // 地区
                        val bookCategoryRet4 = BookCategoryRet()
                        bookCategoryRet4.title = "地区"
                        bookCategoryRet4.isCheck = true
                        val areaTagList = mutableListOf<TagBean>()
                        var i2 = 0
                        while (i2 < result.area.size) {
                            val areaBean = result.area[i2]
                            val tagBean = TagBean()
                            tagBean.className = areaBean.name
                            tagBean.classPinyin = areaBean.pinyin
                            tagBean.classId = i2
                            areaTagList += tagBean
                            i2++
                        }
                        bookCategoryRet4.list = areaTagList
                        bookCategoryRet4._itemType = 22
                        bookCategoryRet4.type = 25
                        categoryBeans.add(bookCategoryRet4)

                        // 最近更新
                        val bookCategoryRet5 = BookCategoryRet()
                        bookCategoryRet5.title = "最近更新时间"
                        bookCategoryRet5.isCheck = false
                        val timeTagList = mutableListOf<TagBean>()
                        // Fixed options, not from the server; classPinyin carries the value "1" to
                        // "3", className only the label.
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
                        bookCategoryRet5.list = timeTagList
                        bookCategoryRet5._itemType = 22
                        bookCategoryRet5.type = 27
                        categoryBeans.add(bookCategoryRet5)
                    }

                    // 排序
                    val bookCategoryRetSort = BookCategoryRet()
                    bookCategoryRetSort.title = "排序"
                    bookCategoryRetSort.isCheck = false
                    val sortTagList = mutableListOf<TagBean>()
                    // Fixed sort options; classPinyin holds the key (popular, common, best),
                    // classId its index 0 to 2.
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
                    bookCategoryRetSort.list = sortTagList
                    bookCategoryRetSort._itemType = 22
                    bookCategoryRetSort.type = 26
                    categoryBeans.add(bookCategoryRetSort)

                    // Hands over categoryBeans, which holds only the groups built by this call.
                    bookCategoryAdapter!!.setNewData(categoryBeans)
                }

            },
            0
        )
    }
}
