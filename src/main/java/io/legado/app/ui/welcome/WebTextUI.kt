/*
 * Shows the user agreement or the privacy policy, chosen by the type extra, by fetching its HTML
 * by tag and rendering it in a WebView. A type of 1 or 2 sets the title and loads Usercontract or
 * Secretcontract; any other value, including a missing extra, loads nothing. A reply with Status
 * 200 is wrapped by buildHtml and loaded. Any other status, or a request error, shows a failure
 * state in loading_frame.
 */
package io.legado.app.ui.welcome

import android.os.Bundle

import com.jaeger.library.StatusBarUtil
import com.qqxx.calculator.cartoon.R

import app.net.NetObserver
import app.net.RequestBinder

import io.legado.app.App
import io.legado.app.base.BaseActivity
import io.legado.app.bean.WebViewBean
import io.legado.app.network.Response

import kotlinx.android.synthetic.main.activity_web_text_ui.*

class WebTextUI : BaseActivity(R.layout.activity_web_text_ui) {
    override fun initData(savedInstanceState: Bundle?) {

        StatusBarUtil.c(this, this.resources.getColor(R.color.FBFCFD))
        StatusBarUtil.c(this)

        val type = this.intent.getIntExtra("type", 0)

        if (type == 1) {
            txttile.text = "用户服务协议"
            loadContent("Usercontract")
        } else if (type == 2) {
            txttile.text = "隐私政策"
            loadContent("Secretcontract")
        }

        imgBack.setOnClickListener {
            finish()
        }
    }

    fun loadContent(tag: String) {
        RequestBinder.bindUntilDestroy(
            App.apiService.getCurrencyInfo(tag),
            object : NetObserver<WebViewBean>(this, false, true) {
                override fun onNext(t: Response<WebViewBean>) {
                    super.onNext(t)
                    if (t.Status == 200) {
                        val content = buildHtml(t.Result.content)

                        web_introduction.loadDataWithBaseURL(
                            null, content, "text/html", "utf-8", null
                        )

                    } else {
                        // A non-200 status uses the fail_to_load image, while onError below uses
                        // no_network; the message text is the same in both.
                        loading_frame.showFailed(
                            R.mipmap.fail_to_load,
                            "没有网络，请检查你的网络设置"
                        )

                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    loading_frame.showFailed(
                        R.mipmap.no_network,
                        "没有网络，请检查你的网络设置"
                    )
                }

            }, 0L)
    }

    // The viewport meta fits the page to the device width, and the img rule caps images at 100% of
    // it; a null content is concatenated as the text null.
    private fun buildHtml(content: String?): String {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head><body>" + content + "</body></html>"

    }
}
