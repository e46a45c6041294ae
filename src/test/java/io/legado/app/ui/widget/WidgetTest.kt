/*
 * Exercises three widgets in isolation on a plain Activity. The first test lays out and draws a
 * three-row RecyclerView with TopItemDecoration, a smoke check with no assertion on the pixels. It
 * then feeds RotateGestureDetector two-finger events and checks that it reports the midpoint of
 * the fingers as the pivot. The second test shows PopBookListAttachView against an anchor view,
 * clicks its second row and checks both the reported value and index and the selection flags on
 * the items.
 */
package io.legado.app.ui.widget

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qqxx.calculator.cartoon.R
import io.legado.app.ui.widget.image.gesture.RotateGestureDetector
import io.legado.app.ui.widget.image.gesture.RotationListener
import io.legado.app.ui.widget.popup.PopBookListAttachView
import io.legado.app.ui.widget.popup.PopBookListAttachView.SortItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {

    @Test
    fun headersDrawAndRotationTurnsAboutTheFingersMidpoint() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        // A minimal adapter with three TextView rows gives the decoration real children and
        // positions to draw headers for.
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 3
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = "行$position"
            }
        }
        // headerText maps an adapter position to its header label, so position 0 yields 组0.
        list.addItemDecoration(TopItemDecoration().apply { headerText = { "组$it" } })
        // The list is never attached to a window, so it is measured and laid out by hand at
        // 200x400. Without this it would have no children to decorate when drawn.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 200, 400)
        list.draw(Canvas(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)))

        var pivot: Pair<Float, Float>? = null
        val detector = RotateGestureDetector(object : RotationListener {
            override fun onRotate(deltaAngle: Float, centerX: Float, centerY: Float) {
                pivot = centerX to centerY
            }
        })
        // Builds a two-pointer event in which pointer 0 stays at (100,100) and only pointer 1
        // moves.
        fun event(action: Int, x2: Float, y2: Float): MotionEvent {
            val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
            val coords = Array(2) { MotionEvent.PointerCoords() }
            coords[0].x = 100f; coords[0].y = 100f
            coords[1].x = x2; coords[1].y = y2
            return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        // Puts pointer index 1 into the action bits, so the detector sees the second finger go
        // down at (200,100).
        detector.onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200f, 100f))
        detector.onTouchEvent(event(MotionEvent.ACTION_MOVE, 200f, 200f))
        // After the move the fingers sit at (100,100) and (200,200), so the pivot must be their
        // midpoint (150,150).
        assertEquals(150f to 150f, pivot)
    }

    @Test
    fun sortPopupListsItsItemsAndReportsThePick() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val anchor = View(activity).also { activity.setContentView(it) }
        val items = arrayListOf(SortItem("人气").apply { value = "popular" }, SortItem("更新").apply { value = "common" })
        var picked = ""
        val popup = PopBookListAttachView(activity, items, object : PopBookListAttachView.OnSortSelectListener {
            override fun onSortSelected(sortValue: String?, index: Int) {
                picked = "$sortValue $index"
            }
        })
        // The popup is positioned against this anchor and needs it set before show().
        popup.popupInfo.atView = anchor
        popup.show()
        // Idling lets the popup inflate and lay out its RecyclerView rows before they are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle()
        val rows = popup.findViewById(R.id.rv_pop_book_list_sort) as RecyclerView
        assertEquals("更新", rows.getChildAt(1).findViewById<TextView>(R.id.tv_text).text.toString())
        rows.getChildAt(1).performClick()
        // The listener receives the row's value, not its label, followed by the row index, which
        // gives "common 1".
        assertEquals("common 1", picked)
        // Selection is exclusive: only the clicked item is flagged afterwards.
        assertEquals(listOf(false, true), items.map { it.isSelected })
    }
}
