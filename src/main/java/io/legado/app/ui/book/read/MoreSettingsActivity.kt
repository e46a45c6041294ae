/*
 * Shows reading options: two page-turn switches backed by the boolean preferences volumeKeyPage
 * and clickTurnPage (default true), and a screen-on time row whose label is picked through a
 * dialog. initData sets up the views, copies the stored keep_light value into txtTime's text, then
 * builds five time choices and flags the one whose label equals that text. The list is handed to
 * DialogHelper.ConfirmDialogHelper, which reports the chosen position back through onTimeSelected.
 */
package io.legado.app.ui.book.read

import android.os.Bundle
import com.qqxx.calculator.cartoon.R
import app.util.ui.toast.ToastUtils as ToastHelper
import io.legado.app.base.BaseActivity
import io.legado.app.bean.ScreenTimeBean
import io.legado.app.utils.DialogHelper
import io.legado.app.utils.PreferenceHelper
import kotlinx.android.synthetic.main.activity_more_settings.*

class MoreSettingsActivity : BaseActivity(R.layout.activity_more_settings),
    DialogHelper.Callback {

    // Choices handed to the time dialog; their index order is the order of additions in
    // initScreenTimes, which onTimeSelected relies on, and each call of initScreenTimes appends
    // five more entries.
    private val screenTimeList:ArrayList<ScreenTimeBean> = arrayListOf()

    private fun initScreenTimes() {
        ScreenTimeBean().apply {
            this.label = "永久"
            // 18000 seconds, five hours, paired with the "18000" case in showKeepLightTime.
            this.value = 18000
            this.selected = false
        }.let {
            this.screenTimeList.add(it)
        }

        ScreenTimeBean().apply {
            this.label = "5分钟"
            this.value = 300
            this.selected = false
        }.let {
            this.screenTimeList.add(it)
        }

        ScreenTimeBean().apply {
            this.label = "10分钟"
            this.value = 600
            this.selected = false
        }.let {
            this.screenTimeList.add(it)
        }

        ScreenTimeBean().apply {
            this.label = "30分钟"
            this.value = 1800
            this.selected = false
        }.let {
            this.screenTimeList.add(it)
        }

        ScreenTimeBean().apply {
            this.label = "系统时间"
            // 0 pairs with the "0" case in showKeepLightTime that shows 系统时间.
            this.value = 0
            this.selected = false
        }.let {
            this.screenTimeList.add(it)
        }

        // mark the entries whose title matches the displayed time
        for (i in 0 until screenTimeList.size) {
            // Matching is by label text, so an entry is only found once showKeepLightTime has
            // already run; with keep_light "600" the text is 10分钟 and index 2 gets selected.
            if(txtTime.text.toString() == this.screenTimeList[i].label){
                this.screenTimeList[i].selected = true
            }
        }
    }

    // "keep_light" holds the screen-on time in seconds
    private fun showKeepLightTime(){
        val keepLight = PreferenceHelper.getPref(this, "keep_light", null)
        // A missing key, or a value outside the five cases, leaves txtTime with whatever text the
        // layout gave it.
        if (keepLight != null) {
            when (keepLight) {
                "0" -> {
                    txtTime.text = "系统时间"
                }
                "300" -> {
                    txtTime.text = "5分钟"
                }
                "600" -> {
                    txtTime.text = "10分钟"
                }
                "1800" -> {
                    txtTime.text = "30分钟"
                }
                "18000" -> {
                    txtTime.text = "永久"
                }
            }
        }
    }

    fun initView(){
        // Set before the listeners are attached, so these initial values never trigger a save or a
        // toast.
        yinliangSwitch.isChecked = PreferenceHelper.getPref(this, "volumeKeyPage",true)
        switchAFanye.isChecked = PreferenceHelper.getPref(this, "clickTurnPage",true)

        imgBack.setOnClickListener {
            finish()
        }

        yinliangSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            // only react to changes made by the user
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            PreferenceHelper.putPref(this@MoreSettingsActivity,"volumeKeyPage",isChecked)
            if(isChecked){
                ToastHelper.show("已开启音量键翻页")
            } else {
                ToastHelper.show("已关闭音量键翻页")
            }
        }

        switchAFanye.setOnCheckedChangeListener { buttonView, isChecked ->
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            PreferenceHelper.putPref(this@MoreSettingsActivity,"clickTurnPage",isChecked)
            if(isChecked){
                ToastHelper.show("已开启点击键翻页")
            } else {
                ToastHelper.show("已关闭点击键翻页")
            }
        }

        txtTime.setOnClickListener {
            // Passes the list itself, so the selected flags set in initScreenTimes reach the
            // dialog.
            DialogHelper.ConfirmDialogHelper.show(this@MoreSettingsActivity,screenTimeList)
        }
    }

    override fun onTimeSelected(pos: Int) {
        // pos indexes screenTimeList, so 1 gives 5分钟; only the label and a toast change here.
        txtTime.text =this.screenTimeList[pos].label
        ToastHelper.show("已设置息屏时间为${this.screenTimeList[pos].label}")
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Order matters: initScreenTimes compares labels against the text showKeepLightTime has
        // just written, so swapping them would flag no entry from the stored preference.
        initView()
        showKeepLightTime()
        initScreenTimes()

    }

}
