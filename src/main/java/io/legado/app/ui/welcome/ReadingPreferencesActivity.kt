/*
 * Lets the user pick one of two reading preferences by tapping an avatar, then moves on to
 * category selection. A tap highlights the chosen avatar and grays the other. It writes 0 or 1
 * through AppSettings, marks the preference as shown and logs the choice. It then opens
 * SelectClassificationActivity and closes this page.
 */
package io.legado.app.ui.welcome

import android.os.Bundle
import android.view.View

import com.jeremyliao.liveeventbus.LiveEventBus
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent

import io.legado.app.ClickEvent
import io.legado.app.base.BaseActivity
import io.legado.app.utils.AppSettings

import kotlinx.android.synthetic.main.activity_reading_preferences.*

import org.jetbrains.anko.startActivity

//阅读偏好
class ReadingPreferencesActivity : BaseActivity(R.layout.activity_reading_preferences),
    View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化点击事件
        initListener()
    }

    //初始化视图监听事件
    private fun initListener() {
        sex_man_iv.setOnClickListener(this)
        sex_gail_iv.setOnClickListener(this)
    }


    /**
     * Empty: the set-up for this page happens in onCreate through initListener.
     */
    override fun initData(savedInstanceState: Bundle?) {

    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.sex_man_iv -> {
                sex_man_iv.setImageResource(R.mipmap.sex_man_avatar)
                sex_gail_iv.setImageResource(R.mipmap.sex_gail_avatar_gray)
                // 0 here is what LoadBuildingActivity later maps to the STAGE11 tag.
                AppSettings.setReadingPreference(0)
                AppSettings.setReadingPreferenceShown(true)

                MobclickAgent.onEvent(
                    this,
                    ClickEvent.click_sexchannel_btn.value(),
                    ClickEvent.click_sexchannel_btn.buildParamMap("男")
                )
            }
            R.id.sex_gail_iv -> {
                sex_man_iv.setImageResource(R.mipmap.sex_man_avatar_gray)
                sex_gail_iv.setImageResource(R.mipmap.sex_gail_avatar)
                AppSettings.setReadingPreference(1)
                AppSettings.setReadingPreferenceShown(true)

                MobclickAgent.onEvent(
                    this,
                    ClickEvent.click_sexchannel_btn.value(),
                    ClickEvent.click_sexchannel_btn.buildParamMap("女")
                )
            }
        }

        // Only the two avatars use this listener, so each handled tap ends here after its
        // preference is saved.
        goToSelectClassification()

        // Posts false on the upPreferences channel for any observers of it.
        LiveEventBus
            .get<Boolean>("upPreferences")
            .post(false)
    }

    //跳转选择分类界面
    private fun goToSelectClassification() {
        startActivity<SelectClassificationActivity>()
        finish()
    }

}
