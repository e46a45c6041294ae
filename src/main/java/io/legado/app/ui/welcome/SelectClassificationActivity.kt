/*
 * Lets the user choose three to ten categories from a list the presenter loads, shown eight at a
 * time in a KeywordsFlow. The presenter calls back showClassifyList, which keeps the full list and
 * fills the first screen; the change-batch button swaps in the next slice of eight. Taps toggle
 * items in selectedList and copy the flag into classifyList, so later slices show the selection.
 * Confirming joins the chosen pinyin with underscores, saves it through AppSettings and opens
 * LoadBuildingActivity.
 */
package io.legado.app.ui.welcome

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.google.gson.Gson
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent

import io.legado.app.ClickEvent
import io.legado.app.base.BaseActivity
import io.legado.app.ui.entity.ClassifyBean
import io.legado.app.ui.widget.CircleView
import io.legado.app.ui.widget.KeywordsFlow
import io.legado.app.utils.AppSettings
import io.legado.app.utils.DebugLog

import kotlinx.android.synthetic.main.activity_select_classification.*

import org.jetbrains.anko.startActivity

//选择分类
class SelectClassificationActivity : BaseActivity(R.layout.activity_select_classification),
    ClassifyPresenter.ClassifyView, KeywordsFlow.OnItemClickListener {
    private var presenter: ClassifyPresenter? = null
    private val keywordList = ArrayList<ClassifyBean>() //分类列表(每一屏展示)
    private val selectedList = ArrayList<ClassifyBean>() //已选分类列表
    private var checkClassifyString = ""//已选分类的拼音,以下划线连接
    private var pageIndex = 1//每一屏的索引值(1-N)
    private val pageSize = 8 //每一屏展示的数目
    private var classifyList = ArrayList<ClassifyBean>()//完整的分类列表

    override fun initData(savedInstanceState: Bundle?) {
        // The presenter is built with this activity, which implements
        // ClassifyPresenter.ClassifyView; loaded data comes back through showClassifyList.
        presenter = ClassifyPresenter(this, this)
        setupViews()
        loadPresenterData()
        initListener()
    }

    private fun setupViews() {

    }

    //初始化视图监听事件
    private fun initListener() {


        //换一批
        change_batch_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MobclickAgent.onEvent(this@SelectClassificationActivity,ClickEvent.click_tagChange_btn.value())
                keywordList.clear()
                // Example with 20 items: clicks move to page 2 (items 8-15), then page 3 (16-19),
                // then 20 <= 24 resets to page 1. With 16 items, page 2 is the last, so the next
                // click resets to page 1.
                if (classifyList.size <= (pageSize * pageIndex)) {
                    pageIndex = 1
                } else {
                    pageIndex++
                }
                // Copies the slice into new beans and keeps isCheck from the full list, so
                // categories chosen on an earlier screen still show as chosen.
                for (i in 0 until classifyList.size) {
                    if ((i < (pageSize * pageIndex)) && (i >= (pageSize * (pageIndex - 1)))) {
                        keywordList.add(
                            ClassifyBean(
                                classifyList[i].name,
                                classifyList[i].pinyin,
                                classifyList[i].sex,
                                classifyList[i].isCheck
                            )
                        )
                    }
                }
                showKeywords()
            }
        })
        //确认
        select_classify_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                MobclickAgent.onEvent(this@SelectClassificationActivity,ClickEvent.click_tagprefer_btn.value())
                if (selectedList.size < 3) {
                    showToast("至少选择三个分类")
                } else if (selectedList.size > 10) {
                    showToast("最多选择十个分类")
                } else {
                    val buffer = StringBuffer()
                    for (item in selectedList) {
                        buffer.append("_" + item.pinyin)
                    }
                    // Each pinyin gets a leading underscore and substring drops the first one; for
                    // a, b, c the buffer is _a_b_c and the saved value is a_b_c.
                    checkClassifyString = buffer.toString().substring(1, buffer.toString().length)
                    //存储被选择的分类
                    AppSettings.setClassifyName(checkClassifyString)
                    //存储分类选择是否提交
                    AppSettings.setClassify(true)
                    goToLoadBuilding()
                }

            }
        })

    }

    //跳转构建页
    private fun goToLoadBuilding() {
        startActivity<LoadBuildingActivity>()
        // Finishing means that going back from the building page does not return here.
        finish()
    }

    private fun loadPresenterData() {
        presenter?.loadClassifyData()
    }

    //获取默认显示分类数据
    override fun showClassifyList(classifyList: java.util.ArrayList<ClassifyBean>) {
        // Keeps the presenter's list itself rather than a copy, so the isCheck updates in
        // onClassifyClick change that list.
        this.classifyList = classifyList
        pageIndex = 1
        //默认显示第一屏分类数据
        for (item in classifyList) {
            // Only the first eight entries go in, each shown unchecked, which sets up page 1 for
            // the change-batch paging.
            if (keywordList.size < pageSize) {
                keywordList.add(ClassifyBean(item.name, item.pinyin, item.sex, false))
            }
        }
        showKeywords()
    }

    //显示分类列表
    private fun showKeywords() {
        DebugLog.logInfo("keywords=" + Gson().toJson(keywordList))
        // An empty slice leaves the previous keywords on screen and only shows a toast.
        if (keywordList.isEmpty()) {
            showToast("没有更多分类")
            return
        }
        keywordsFlow.clearKeywords()
        keywordsFlow.setViewSize(keywordsFlow.width, keywordsFlow.height)
        keywordsFlow.setOnItemClickListener(this)
        fillKeywords(keywordsFlow, keywordList)
        keywordsFlow.show(1)
        keywordsFlow.setDuration(1000)
    }

    private fun fillKeywords(flow: KeywordsFlow, keywordList: List<ClassifyBean>) {
        for (item in keywordList)
            flow.addKeyword(item)
    }

    private fun setCheckBackground(view: TextView, isDelete: Boolean){
        if (isDelete){
            view.setBackgroundResource(R.mipmap.circle_default_bg)
        }else{
            view.setBackgroundResource(R.mipmap.circle_check_bg)
        }
    }

    /**
     * Toggles by name: a name not yet in selectedList is added, up to ten, with a checked
     * background; a name already there is removed and its background reset. Every entry with that
     * name in classifyList gets the same isCheck, so the next change-batch slice draws it
     * correctly.
     */
    override fun onClassifyClick(classifyBean: ClassifyBean, textView: CircleView) {
        val index = indexOfClassify(classifyBean.name)
        if (index == -1) {
            if (selectedList.size >= 10) {
                showToast("最多选择十个分类")
            } else {
                classifyBean.isCheck = true
                selectedList.add(classifyBean)
                setCheckBackground(textView, false)
                //设置总数据中所点击按钮的状态
                for (i in 0 until classifyList.size) {
                    if (classifyBean.name == classifyList[i].name) {
                        classifyList[i].isCheck = true
                    }
                }

            }
        } else {
            // removeAt uses the index from indexOfClassify, so the entry removed is the first one
            // with that name.
            selectedList.removeAt(index)
            setCheckBackground(textView, true)
            //设置总数据中所点击按钮的状态
            for (item in classifyList) {
                if (classifyBean.name == item.name) {
                    item.isCheck = false
                }
            }
        }

        // Below three picks the confirm button is grayed and shows a prompt; from three on it
        // shows the count, for example 确认(已选择4个) after four.
        if (selectedList.size < 3) {
            select_classify_tv.text = "至少选择三个"
            select_classify_tv.setBackgroundResource(R.drawable.bg_f3f3f3_30)
            select_classify_tv.setTextColor(resources.getColor(R.color.color999))
        } else {
            select_classify_tv.text = "确认(已选择" + selectedList.size + "个)"
            select_classify_tv.setBackgroundResource(R.drawable.app_bg)
            select_classify_tv.setTextColor(resources.getColor(R.color.color333))
        }

    }

    /**
     * Linear search by name; -1 means the category is not selected.
     */
    private fun indexOfClassify(name: String): Int {
        for (i in 0 until selectedList.size) {
            if (name == selectedList[i].name) return i
        }
        return -1
    }


}
