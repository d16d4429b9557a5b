/*
 * Text view that draws its text turned 270 degrees, so it reads from bottom to top. onMeasure
 * swaps the measured width and height to fit the turned text. onDraw sets up the paint itself,
 * then draws the text layout on a rotated canvas.
 */
package tormelor.idwaiter.common.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class VerticalTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private companion object {
        const val ROTATE = 270.0f
        const val TRANSLATE = 0.0f
    }

    // Width and height are swapped because the text is drawn rotated
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(canvas: Canvas) {
        // The paint's color and drawable state are set by hand, because the layout is drawn
        // directly.
        paint.color = currentTextColor
        paint.drawableState = drawableState
        // Saving first and restoring at the end keeps the rotation and offsets from affecting any
        // later drawing on this canvas.
        canvas.save()
        // The canvas first moves to the view's bottom-left corner and is then rotated, so the
        // turned text lands inside the view.
        canvas.translate(TRANSLATE, height.toFloat())
        canvas.rotate(ROTATE)
        // After rotation, the padding offsets keep the text inside the padded area.
        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())
        layout.draw(canvas)
        canvas.restore()
    }
}
