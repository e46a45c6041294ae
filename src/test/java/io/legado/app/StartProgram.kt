/*
 * Walks the app's start-up under Robolectric. It starts the stub back end, grants the start
 * permissions and launches the welcome screen, accepting any dialog it shows. It then builds, in
 * turn, each activity that the previous screen started, printing its visible texts and making the
 * onboarding choices. When no further activity is started, the last screen is drawn to a 1080×1920
 * PNG.
 */
package io.legado.app

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.legado.app.ui.welcome.WelcomeActvity1
import io.legado.app.ui.widget.CircleView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

/**
 * The program's start command (see README): the stub back end and the launcher under Robolectric,
 * driven as a new user would, printing each screen and saving the last one as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        // Reading the lazy property starts the stub server before the app makes its first request.
        TestServer.server
        val app = RuntimeEnvironment.getApplication()
        grantStartPermissions()
        var activity: Activity = Robolectric.buildActivity(WelcomeActvity1::class.java).setup().get()
        print(activity)
        // Waits until the welcome screen either shows a dialog or starts the next activity.
        idleUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true || shadowOf(app).peekNextStartedActivity() != null }
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.let {
            println("dialog: ${shadowOf(it).title} / ${shadowOf(it).message}")
            // The positive button lets the flow go on; the idle then runs whatever the click
            // posted.
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        while (true) {
            // Each started intent is consumed here, so the loop stops once a screen starts nothing
            // new.
            val next = shadowOf(app).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            // Lets the new screen's loading settle: up to 30 s of idling, then one second of
            // simulated time for delayed posts, then one more idle pass.
            idleUntil(30000) { true }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            idleUntil { true }
            print(activity)
            act(activity)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            // Waits for the screen to start another one; on MainActivity the wait ends at once,
            // and the loop continues only if something was started.
            idleUntil(30000) { shadowOf(app).peekNextStartedActivity() != null || activity.javaClass.simpleName == "MainActivity" }
        }
        save(activity)
    }

    /** What a new user does on each start screen. */
    private fun act(activity: Activity) {
        val root = activity.window.decorView
        when (activity.javaClass.simpleName) {
            "ReadingPreferencesActivity" -> root.findViewById<View>(com.qqxx.calculator.cartoon.R.id.sex_man_iv).performClick()
            "SelectClassificationActivity" -> {
                // The category circles appear asynchronously, so it waits for at least three, taps
                // the first three and then confirms.
                idleUntil { views(root).count { it is CircleView } >= 3 }
                views(root).filterIsInstance<CircleView>().take(3).forEach { it.performClick() }
                root.findViewById<View>(com.qqxx.calculator.cartoon.R.id.select_classify_tv).performClick()
            }
        }
    }

    /**
     * Flattens the view tree depth first, with each view placed before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    private fun print(activity: Activity) {
        val texts = views(activity.window.decorView)
            .filter { it is TextView && it.isShown && it.text.isNotBlank() }
            .map { (it as TextView).text.toString().replace('\n', ' ') }
        println("screen: ${activity.javaClass.name}")
        println("  texts: ${texts.joinToString(" | ")}")
    }

    private fun save(activity: Activity) {
        val view = activity.window.decorView
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/screen.png")
    }
}
