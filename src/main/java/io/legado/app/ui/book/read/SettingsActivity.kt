/*
 * Settings screen with a volume-key page-turn switch, a screen-on time picker, links to agreement
 * and policy pages, and a version row that offers an update. The switch persists volumeKeyPage
 * only when the user flips it. For the time row, initData shows the stored keep_light label in
 * txtTime, then builds five choices and flags the one whose label matches; the shared list goes to
 * DialogHelper.ConfirmDialogHelper, which reports the pick through onTimeSelected. Both the
 * version row's display and its click ask UpdateDialog.isNewVersion about
 * AppSettings.getNewVersion().
 */
package io.legado.app.ui.book.read

import android.os.Bundle
import android.view.View
import com.qqxx.calculator.cartoon.R
import app.util.ui.toast.ToastUtils as ToastHelper
import io.legado.app.App
import io.legado.app.base.BaseActivity
import io.legado.app.bean.ScreenTimeBean
import io.legado.app.config.VersionInfo
import io.legado.app.ui.welcome.WebTextUI
import io.legado.app.utils.DialogHelper
import io.legado.app.utils.PreferenceHelper
import io.legado.app.utils.UpdateDialog
import io.legado.app.utils.AppSettings
import kotlinx.android.synthetic.main.activity_settings.*
import org.jetbrains.anko.startActivity

class SettingsActivity : BaseActivity(R.layout.activity_settings),
    DialogHelper.Callback {

    /**
     * Index order follows the additions in initScreenTimes (0 is 永久, 4 is 系统时间), which
     * onTimeSelected relies on.
     */
    private val screenTimeList:ArrayList<ScreenTimeBean> = arrayListOf()

    private fun initScreenTimes() {
        ScreenTimeBean().apply {
            this.label = "永久"
            // Here 永久 carries -1, in step with the "-1" case in showKeepLightTime.
            this.value = -1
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
            this.value = 0
            this.selected = false
        }.let {
            this.screenTimeList.add(it)
        }

        // mark the entries whose title matches the displayed time
        for (i in 0 until screenTimeList.size) {
            // Label comparison depends on showKeepLightTime having set txtTime first; a stored
            // "1800" yields 30分钟 and flags index 3.
            if(txtTime.text.toString() == this.screenTimeList[i].label){
                this.screenTimeList[i].selected = true
            }
        }
    }

    // "keep_light" holds the screen-on time in seconds, "-1" meaning always on
    private fun showKeepLightTime(){
        val keepLight = PreferenceHelper.getPref(this, "keep_light", null)
        // An absent key or an unlisted value such as "18000" leaves the layout's own text in
        // place.
        if (keepLight != null) {
            when (keepLight) {
                "0" -> {
                    txtTime.text = "系统时间"
                }
                "-1" -> {
                    txtTime.text = "永久"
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
            }
        }
    }

    fun initView(){
        // Assigned before the listener exists, so restoring the switch state causes no write or
        // toast.
        yinliangSwitch.isChecked = PreferenceHelper.getPref(this, "volumeKeyPage",true)

        imgBack.setOnClickListener {
            finish()
        }

        yinliangSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            // only react to changes made by the user
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            PreferenceHelper.putPref(this@SettingsActivity,"volumeKeyPage",isChecked)
            if(isChecked){
                ToastHelper.show("已开启音量键翻页")
            } else {
                ToastHelper.show("已关闭音量键翻页")
            }
        }

        txtTime.setOnClickListener {
            DialogHelper.ConfirmDialogHelper.show(this@SettingsActivity,screenTimeList)
        }

        // When no newer version is reported, the badge is hidden and the installed version name
        // from App.INSTANCE is shown; otherwise the badge appears with VersionInfo.newVersionName.
        if(!UpdateDialog.isNewVersion(AppSettings.getNewVersion())){
            view_version.visibility = View.GONE
            tv_version.text = App.INSTANCE.getVersionName(this)
        } else {
            view_version.visibility = View.VISIBLE
            tv_version.text = "发现新版本"+VersionInfo.newVersionName
        }

        rl_agreement.setOnClickListener {
            // WebTextUI receives type 1 from the agreement row and type 2 from the policy row.
            startActivity<WebTextUI>("type" to 1)
        }

        rl_policy.setOnClickListener {
            startActivity<WebTextUI>("type" to 2)
        }

        rl_version.setOnClickListener {
            // Checked again on each click, so a toast appears when isNewVersion is false and the
            // update dialog opens otherwise.
            if(!UpdateDialog.isNewVersion(AppSettings.getNewVersion())){
                ToastHelper.show("当前已是最新版本，无需更新！")
            }else{
                UpdateDialog(this@SettingsActivity,this@SettingsActivity).show(false,false,null)
            }
        }

    }

    override fun onTimeSelected(pos: Int) {
        // pos indexes screenTimeList, so pos 0 gives 永久; only the label and a toast change here.
        txtTime.text =this.screenTimeList[pos].label
        ToastHelper.show("已设置息屏时间为${this.screenTimeList[pos].label}")
    }

    override fun initData(savedInstanceState: Bundle?) {

        // initScreenTimes must follow showKeepLightTime, since it matches against the label that
        // call writes.
        initView()
        showKeepLightTime()
        initScreenTimes()

    }

}
