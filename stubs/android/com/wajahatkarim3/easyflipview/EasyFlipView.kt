// Stand-in for the EasyFlipView library (com.wajahatkarim3:EasyFlipView, not served here): a card
// with a back and a front side that turns over on request.
package com.wajahatkarim3.easyflipview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Holds two children: the first is the back side, the second (drawn on top) the front side. The
 * front shows first; the hidden side stays laid out, only invisible. Disabled, it does not flip.
 */
class EasyFlipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    enum class FlipState { FRONT_SIDE, BACK_SIDE }

    fun interface OnFlipListener {
        fun onViewFlipCompleted(easyFlipView: EasyFlipView, newCurrentSide: FlipState)
    }

    private var flipState = FlipState.FRONT_SIDE
    private var onFlipListener: OnFlipListener? = null

    fun setOnFlipListener(listener: OnFlipListener) {
        onFlipListener = listener
    }

    /** Shows the other side at once (the stand-in has no turning animation). */
    fun flipTheView(withAnimation: Boolean) {
        if (!isEnabled || childCount < 2) return
        flipState = if (flipState == FlipState.FRONT_SIDE) FlipState.BACK_SIDE else FlipState.FRONT_SIDE
        showCurrentSide()
        onFlipListener?.onViewFlipCompleted(this, flipState)
    }

    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        showCurrentSide()
    }

    private fun showCurrentSide() {
        if (childCount < 2) return
        val showFront = flipState == FlipState.FRONT_SIDE
        getChildAt(0).visibility = if (showFront) View.INVISIBLE else View.VISIBLE
        getChildAt(1).visibility = if (showFront) View.VISIBLE else View.INVISIBLE
    }
}
