/*
 * Hosts one tab fragment under a back button and a title, both chosen from intent extras. The
 * "type" extra sets the title and is forwarded to the fragment, and "channelId" picks which
 * fragment class is added to myFrame.
 */
package io.legado.app.ui.main.stackroom

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jaeger.library.StatusBarUtil
import com.qqxx.calculator.cartoon.R
import io.legado.app.base.VMBaseActivity
import kotlinx.android.synthetic.main.activity_library_classification.*

class LibraryClassificationActivity : VMBaseActivity<LibraryClassificationViewModel>(R.layout.activity_library_classification) {
    override fun initData(savedInstanceState: Bundle?) {
        //初始化content
        StatusBarUtil.c(this, resources.getColor(R.color.FBFCFD))
        StatusBarUtil.c(this)
        initContent()
    }

    private var tabFragment: Fragment? = null

    private fun initContent() {
        val type = intent.getStringExtra("type")
        val channelId = intent.getStringExtra("channelId")
        // A null type compares unequal here, so any value other than "1" or "2" leaves the
        // layout's title unchanged.
        if (type.equals("1")) {
            tv_title_name.text = "分类"
        } else if (type.equals("2")) {
            tv_title_name.text = "排行榜"
        }
        imgBack.setOnClickListener {
            finish()
        }
        // 在这里填充内容
        val bundle = Bundle()
        bundle.putString("type", type)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // channelId "1" selects SchoolgirlTabFragment, while any other value, null included,
        // selects SchoolboyTabFragment.
        tabFragment = if (channelId == "1") SchoolgirlTabFragment() else SchoolboyTabFragment()
        // Arguments are attached before the transaction adds the fragment.
        tabFragment!!.arguments = bundle
        ft.add(R.id.myFrame, tabFragment!!)
            .show(tabFragment!!)
        ft.commit()
    }
}
