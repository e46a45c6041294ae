package io.legado.app.utils

import android.app.Activity
import android.app.AlertDialog
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.legado.app.base.BaseActivity
import io.legado.app.bean.BooksClassificationBean
import io.legado.app.bean.ScreenTimeBean
import io.legado.app.ui.book.read.MoreSettingsAdapter
import io.legado.app.ui.welcome.WebTextUI
import org.jetbrains.anko.startActivity

/**
 * The app's dialogs: privacy consent, delete confirmation, screen-on time and preference tags.
 */
object DialogHelper {

    interface Callback {
        fun onTimeSelected(pos: Int)
    }

    /**
     * Preference tags: the categories with the stored ones checked; confirming stores the
     * checked pinyins joined by "_" and calls back.
     */
    @JvmStatic
    fun showConfirm(
        activity: BaseActivity,
        callback: ConfirmDialogHelper.ConfirmCallback,
        beans: List<BooksClassificationBean.AllBean>
    ) {
        val stored = AppSettings.getClassifyName().orEmpty().split("_")
        val checked = BooleanArray(beans.size) { beans[it].pinyin in stored }
        AlertDialog.Builder(activity)
            .setTitle("偏好标签")
            .setMultiChoiceItems(beans.map { it.name }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton("确定") { _, _ ->
                AppSettings.setClassifyName(beans.filterIndexed { i, _ -> checked[i] }.joinToString("_") { it.pinyin })
                callback.onConfirm()
            }
            .setNegativeButton("取消", null)
            .show()
    }

    object ConfirmDialogHelper {

        interface ConfirmCallback {
            fun onConfirm()
        }

        /**
         * Privacy consent. Each name in the message opens its text (WebTextUI type 1 and 2) with
         * the dialog left up. Agreeing stores it and starts the screen again, which then goes on;
         * refusing closes it.
         */
        @JvmStatic
        fun show(activity: Activity) {
            val message = SpannableString("请阅读并同意《用户服务协议》和《隐私政策》后开始使用。")
            listOf("《用户服务协议》" to 1, "《隐私政策》" to 2).forEach { (name, type) ->
                val start = message.indexOf(name)
                message.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) = activity.startActivity<WebTextUI>("type" to type)
                }, start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("同意") { _, _ ->
                    AppSettings.setPrivacy(true)
                    activity.startActivity(activity.intent)
                    activity.finish()
                }
                .setNegativeButton("不同意") { _, _ -> activity.finish() }
                .show()
                .findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        }

        /** Asks before deleting [name]; the listener runs on confirm. */
        @JvmStatic
        fun show(activity: Activity, name: String, listener: View.OnClickListener) {
            AlertDialog.Builder(activity)
                .setMessage("确定删除$name？")
                .setPositiveButton("确定") { _, _ -> listener.onClick(null) }
                .setNegativeButton("取消", null)
                .show()
        }

        /**
         * Screen-on time: the chosen entry's value is kept under keep_light and the activity
         * (a [Callback]) is told.
         */
        @JvmStatic
        fun show(activity: Activity, list: ArrayList<ScreenTimeBean>) {
            val recycler = RecyclerView(activity)
            recycler.layoutManager = LinearLayoutManager(activity)
            val dialog = AlertDialog.Builder(activity).setTitle("息屏时间").setView(recycler).create()
            val adapter = MoreSettingsAdapter(activity, list)
            adapter.setListener { pos ->
                PrefsHelper.getInstance().putString("keep_light", list[pos].value.toString())
                (activity as? Callback)?.onTimeSelected(pos)
                dialog.dismiss()
            }
            recycler.adapter = adapter
            dialog.show()
        }
    }
}
