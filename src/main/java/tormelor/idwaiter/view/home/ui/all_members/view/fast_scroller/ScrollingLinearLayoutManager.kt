package tormelor.idwaiter.view.home.ui.all_members.view.fast_scroller

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smooth scrolls take about duration milliseconds, however far the
 * target row is.
 */
class ScrollingLinearLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val duration: Int
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // With no row laid out there is nothing to measure, and the scroll request is dropped.
        val firstChild = recyclerView.getChildAt(0) ?: return
        // The distance is estimated from the first visible row's height, so rows of equal height
        // give a scroll of exactly duration.
        val distance = Math.abs(
            (recyclerView.getChildLayoutPosition(firstChild) - position) * firstChild.height
        ).coerceAtLeast(1)
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // The time grows in step with dx. For example, duration 500 over distance 2000 gives
            // 100 ms for dx 400.
            override fun calculateTimeForScrolling(dx: Int): Int =
                (duration * (dx.toFloat() / distance)).toInt()
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
