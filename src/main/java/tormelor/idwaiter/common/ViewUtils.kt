/*
 * Null-tolerant View extensions for visibility, enabled state and the soft keyboard, plus pixel/dp
 * conversions. Each View extension does nothing when the receiver is null.
 */
package tormelor.idwaiter.common

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View?.gone() {
    this?.visibility = View.GONE
}

fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.enable() {
    this?.isEnabled = true
}

fun View?.disable() {
    this?.isEnabled = false
}

fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

/**
 * Only VISIBLE becomes GONE; GONE and INVISIBLE both become VISIBLE.
 */
fun View?.switchVisibilityOrGone() {
    this?.let {
        it.visibility = when (it.visibility) {
            View.VISIBLE -> View.GONE
            else -> View.VISIBLE
        }
    }
}

/**
 * Hides the keyboard for the window that holds this view, using its window token.
 */
fun View?.hideKeyboard() {
    this?.let { view ->
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Uses the system display density and truncates, e.g. 5 px at density 2.0 gives 2.5, then 2 dp.
 */
fun Int.convertPxToDp(): Int {
    return (this / Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Truncates the scaled value, e.g. 3 dp at density 1.5 gives 4.5, then 4 px.
 */
fun Int.convertDpToPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Toggles the keyboard with SHOW_FORCED instead of targeting this view's window.
 */
fun View?.showKeyboard() {
    this?.let { view ->
        val inputMethod = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethod?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}
