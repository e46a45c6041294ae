package app.util.ui.toast

import android.widget.Toast
import io.legado.app.App

/**
 * The app's one toast helper.
 */
object ToastUtils {
    @JvmStatic
    fun show(msg: String?) {
        if (!msg.isNullOrEmpty()) Toast.makeText(App.INSTANCE, msg, Toast.LENGTH_SHORT).show()
    }
}
