package tormelor.idwaiter.view.home.ui.all_members.view.fast_scroller

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A draggable handle beside a RecyclerView. Dragging it scrolls the list to the matching row and
 * shows, in the bubble, the text the list's adapter gives for that row.
 */
class FastScroller @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Implemented by the adapter; the text for the row at pos is shown in the bubble.
     */
    interface BubbleTextGetter {
        fun getTextToShowInBubble(pos: Int): String
    }

    private var bubble: TextView? = null
    private var handle: View? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Moves the handle with the list while the user scrolls the list itself.
     */
    private val onScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // While the user drags, the finger places the handle; list scrolls caused by the drag
            // would otherwise pull it away.
            if (handle?.isSelected == true) return
            // For example, content 3000 px, visible 1000 px and offset 1000 px give a range of
            // 2000, which puts the handle at half the height.
            val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
            // The range is 0 when the whole list fits, which would divide by zero.
            if (range > 0) {
                setHandlePosition(height * recyclerView.computeVerticalScrollOffset().toFloat() / range)
            }
        }
    }

    init {
        orientation = HORIZONTAL
        // Children may draw past this view's edges.
        clipChildren = false
    }

    /**
     * Inflates layoutResId into this view; the bubble stays hidden until a drag starts.
     */
    fun setViewsToUse(@LayoutRes layoutResId: Int, @IdRes bubbleResId: Int, @IdRes handleResId: Int) {
        LayoutInflater.from(context).inflate(layoutResId, this, true)
        bubble = findViewById<TextView>(bubbleResId).apply { visibility = INVISIBLE }
        handle = findViewById(handleResId)
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        // The old list is detached first, so it cannot keep moving the handle.
        this.recyclerView?.removeOnScrollListener(onScrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(onScrollListener)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Before setViewsToUse there is no handle, and touches get the default handling.
        val handle = handle ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a touch that starts over the handle's column drags it.
                if (event.x < handle.x) return false
                handle.isSelected = true
                bubble?.visibility = VISIBLE
                setScrollPosition(event.y)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                setScrollPosition(event.y)
                return true
            }
            // A cancelled gesture also ends the drag, so the bubble is never left showing.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handle.isSelected = false
                bubble?.visibility = INVISIBLE
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * The touch's share of this view's height picks the row: the top edge gives the first row and
     * the bottom edge the last.
     */
    private fun setScrollPosition(y: Float) {
        setHandlePosition(y)
        val recyclerView = recyclerView ?: return
        val count = recyclerView.adapter?.itemCount ?: 0
        // With no rows, or before layout when height is 0, only the handle moves.
        if (count == 0 || height == 0) return
        // For example, height 1000 and 66 rows give row (500 / 1000) × 65 = 32 at y = 500. A drag
        // past either edge is clamped to the first or last row.
        val position = ((y / height).coerceIn(0f, 1f) * (count - 1)).toInt()
        (recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(position, 0)
        (recyclerView.adapter as? BubbleTextGetter)?.let {
            bubble?.text = it.getTextToShowInBubble(position)
        }
    }

    private fun setHandlePosition(y: Float) {
        // The handle is centred on the touch and kept inside. coerceIn throws when max < min, so
        // the max is floored at 0 for a view shorter than the handle.
        handle?.let { it.y = (y - it.height / 2).coerceIn(0f, (height - it.height).coerceAtLeast(0).toFloat()) }
        // The bubble's bottom edge sits at the touch point.
        bubble?.let { it.y = (y - it.height).coerceIn(0f, (height - it.height).coerceAtLeast(0).toFloat()) }
    }
}
