/*
 * Checks time and size formatting helpers, and that ScreenshotUtils.captureView writes its image
 * on the next layout only once. In the second test the image file is deleted after the first
 * layout pass, and a second pass must not recreate it.
 */
package io.legado.app.utils

import android.os.Environment
import android.os.Looper
import io.legado.app.grantStartPermissions
import io.legado.app.ui.main.my.FeedBackUI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun timesAndSizesAreFormattedAndRounded() {
        assertEquals("02:05", TimeUtils.formatDuration(3725))
        // The 93784-second gap is 1 day plus 7384 s, which is 2 h, 3 min and 4 s, printed without
        // zero padding.
        assertEquals("1天  2:3:4", TimeUtils.formatTimeLeft(1000L + 93784, 1000L))
        // The same instant fails when the start bound lacks a time part and passes when both
        // bounds have one.
        assertFalse(TimeUtils.isWithinPeriod("2020-01-01", "2030-01-01 00:00:00", 1700000000L))
        assertTrue(TimeUtils.isWithinPeriod("2020-01-01 00:00:00", "2030-01-01 00:00:00", 1700000000L))

        // Robolectric's default density is mdpi, where one dp is one pixel, so 10 px stays 10.
        assertEquals(10, DisplayHelper.getInstance(RuntimeEnvironment.getApplication()).pxToDp(10))
    }

    @Test
    fun captureViewSavesOnceNotOnEveryLayout() {
        grantStartPermissions()
        val activity = Robolectric.buildActivity(FeedBackUI::class.java).setup().get()
        val view = activity.window.decorView
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "novleapp_image.jpg")
        ScreenshotUtils.captureView(view, activity)
        view.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        // delete() returns true only if the first layout wrote the file. Removing it lets the next
        // check detect a rewrite.
        assertTrue(file.delete())
        view.requestLayout()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(file.exists())
    }
}
