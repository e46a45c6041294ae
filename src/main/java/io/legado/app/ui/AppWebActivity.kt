/*
 * Shows a URL from the start intent in a WebView with JavaScript and DOM storage on, and the
 * chrome client copies each page title into the bar as it arrives. start packs the URL and bar
 * colour as extras, and initData reads them back under the same keys, so the two must change
 * together.
 */
package io.legado.app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.qqxx.calculator.cartoon.R
import io.legado.app.base.BaseActivity
import kotlinx.android.synthetic.main.activity_app_web.*

/**
 * A web page inside the app, under a bar with its title and a back button; back goes through the
 * page's history before closing.
 */
class AppWebActivity : BaseActivity(R.layout.activity_app_web) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData(savedInstanceState: Bundle?) {
        // The extra holds a colour resource id, not a colour value, so getColor resolves it;
        // without the extra the bar falls back to white.
        rl_app_web_bar.setBackgroundColor(
            ContextCompat.getColor(this, intent.getIntExtra(EXTRA_COLOR, R.color.white))
        )
        iv_app_web_back.setOnClickListener { onBackPressed() }
        web_app_web.settings.javaScriptEnabled = true
        web_app_web.settings.domStorageEnabled = true
        // A plain WebViewClient keeps followed links loading inside this WebView instead of
        // handing them to another app.
        web_app_web.webViewClient = WebViewClient()
        web_app_web.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                tv_app_web_title.text = title
            }
        }
        // A missing URL becomes an empty string, so loadUrl is never given null.
        web_app_web.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }

    override fun onBackPressed() {
        if (web_app_web.canGoBack()) web_app_web.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed as the activity goes away, to release what it holds.
        web_app_web.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_URL = "url"
        private const val EXTRA_COLOR = "colorPrimary"

        /** Opens url; colorPrimary is the colour resource of the title bar. */
        fun start(activity: Activity, url: String, colorPrimary: Int) {
            activity.startActivity(
                Intent(activity, AppWebActivity::class.java)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_COLOR, colorPrimary)
            )
        }
    }
}
