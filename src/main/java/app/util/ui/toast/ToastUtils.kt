package app.util.ui.toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import io.legado.app.App

/**
 * The app's one toast helper; callable from any thread.
 */
object ToastUtils {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.INSTANCE, msg, Toast.LENGTH_SHORT).show()
        } else {
            main.post { Toast.makeText(App.INSTANCE, msg, Toast.LENGTH_SHORT).show() }
        }
    }
}
