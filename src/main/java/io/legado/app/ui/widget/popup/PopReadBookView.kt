/*
 * Builds the attached popup for the reading screen: onCreate picks a background and text colours
 * for the night or day theme, then binds two rows. One row opens BookInfoActivity for the book
 * held by ReadBookManager and dismisses the popup. The other forwards the tap to the caller's
 * OnLayClickListener without dismissing. Views are looked up through a cache kept per instance, so
 * repeated lookups by id skip findViewById.
 */
package io.legado.app.ui.widget.popup

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.AttachPopupView
import com.qqxx.calculator.cartoon.R
import com.umeng.analytics.MobclickAgent
import io.legado.app.ClickEvent
import io.legado.app.config.AppConfig
import io.legado.app.service.help.ReadBookManager
import io.legado.app.ui.book.info.BookInfoActivity
import io.legado.app.utils.ThemeHelper
import org.jetbrains.anko.startActivity
import io.legado.app.R as AppR

class PopReadBookView(context: Context, private val layClickListener: OnLayClickListener) : AttachPopupView(context) {

    private var viewCache: HashMap<Int, View?>? = null
    private val textStyler = ThemeHelper(context)

    override fun getImplLayoutId(): Int {
        return R.layout.pop_book_read
    }

    fun getThemeHelper(): ThemeHelper{
        return textStyler
    }

    override fun onCreate() {
        super.onCreate()
         // Both branches style the same two labels; only the background drawable and the theme
         // code passed on differ, 1 for night and 0 for day.
         if (AppConfig.isNightTheme) {
             (findViewCached(AppR.id.popBg) as LinearLayout).setBackgroundResource(R.drawable.search_background_shap2)
             val txtPopToc = findViewCached(AppR.id.txtPopToc) as TextView
             applyTextStyle(txtPopToc, 1)
             val txtmgPopUpDate = findViewCached(AppR.id.txtmgPopUpDate) as TextView
             applyTextStyle(txtmgPopUpDate, 1)
         } else {
            (findViewCached(AppR.id.popBg) as LinearLayout).setBackgroundResource(R.drawable.search_background_shap3)
             val txtPopToc = findViewCached(AppR.id.txtPopToc) as TextView
             applyTextStyle(txtPopToc, 0)
             val txtmgPopUpDate = findViewCached(AppR.id.txtmgPopUpDate) as TextView
             applyTextStyle(txtmgPopUpDate, 0)
         }

        (findViewCached(AppR.id.lygPopToc) as LinearLayout).setOnClickListener {
            // When there is no current book, the tap does nothing and the popup stays open.
            ReadBookManager.book?.let { book ->
                MobclickAgent.onEvent(context, ClickEvent.click_read_bookdetail_btn.value())
                // The book's URL goes in as bookUrl, and type is passed as 0.
                context.startActivity<BookInfoActivity>(
                    Pair("bookUrl", book.bookUrl), Pair("type", 0))
                dismiss()
            }
        }

        (findViewCached(AppR.id.lyPopUpDate) as LinearLayout).setOnClickListener {
            layClickListener.onUpdateClick()
        }

    }

    /**
     * Delegates to the shared ThemeHelper, which callers can also reach through getThemeHelper().
     */
    private fun applyTextStyle(textView: TextView, theme: Int) {
        textStyler.setTextColorByTheme(textView, theme)
    }

    /**
     * The same cached lookup as in the sort popup: a null result is stored but looked up again on
     * the next call.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }

    interface OnLayClickListener {
        fun onUpdateClick()
    }
}
