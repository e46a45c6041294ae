/*
 * Collects a phone number and feedback text, checks them on the device, and sends them through
 * App.apiService.submitFeedback. The screen closes only when the reply carries status 200.
 * initData wires the back and submit buttons. submit reads both inputs again on every click, so
 * phoneNumber and content always hold the values of the latest attempt.
 */
package io.legado.app.ui.main.my

import android.os.Bundle
import android.text.TextUtils
import com.jaeger.library.StatusBarUtil
import com.qqxx.calculator.cartoon.R
import app.net.NetObserver
import app.net.RequestBinder
import app.util.ui.toast.ToastUtils
import io.legado.app.App
import io.legado.app.base.BaseActivity
import io.legado.app.bean.BaseBean
import io.legado.app.network.Response
import kotlinx.android.synthetic.main.activity_feed_back_ui.*

class FeedBackUI : BaseActivity(R.layout.activity_feed_back_ui) {
    private var phoneNumber: String = ""//手机号
    private var content: String = ""//内容

    override fun initData(savedInstanceState: Bundle?) {
        //状态栏设置
        StatusBarUtil.c(this, resources.getColor(R.color.FBFCFD))
        StatusBarUtil.c(this)

        imgBack.setOnClickListener {
            finish()
        }
        btn_submit.setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        phoneNumber = qbbValidatorEt.text.toString()
        content = et_content.text.toString()
        // The checks run in order and stop at the first failure: an empty phone, then a length
        // other than 11, then empty content. For example, a 10-character number shows the second
        // toast and no request is sent.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("手机号不能为空")
        } else if (phoneNumber.length != 11) {
            ToastUtils.show("手机号码不正确")
        } else {
            if (TextUtils.isEmpty(content)) {
                ToastUtils.show("内容不能为空")
            } else {
                RequestBinder.bindUntilDestroy(
                    App.apiService.submitFeedback(content, phoneNumber),
                    object : NetObserver<BaseBean>(this@FeedBackUI, false, true) {
                        override fun onNext(result: Response<BaseBean>) {
                            super.onNext(result)

                            // Any other status keeps the screen open and shows the server's
                            // ErrorMsg, so the user can edit the fields and submit again.
                            if (result.Status == 200) {
                                showToast("反馈成功")
                                finish()
                            } else {
                                ToastUtils.show(result.ErrorMsg)
                            }
                        }
                    }, 0L)
            }
        }
    }
}
