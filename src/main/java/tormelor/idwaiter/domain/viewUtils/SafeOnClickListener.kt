/*
 * Wraps another click listener so any Exception it throws is printed as a stack trace, not
 * propagated.
 */
package tormelor.idwaiter.domain.viewUtils

import android.view.View

class SafeOnClickListener(
    private val origin: View.OnClickListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        try {
            origin.onClick(v)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
