/*
 * Holder base that remembers the last bound position and resets its view state before each bind.
 */
package tormelor.idwaiter.view.home.ui.messages.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var currentPosition: Int = 0
        private set

    /**
     * Subclasses call super first, so the position is recorded before their own bind.
     */
    open fun onBind(position: Int) {
        currentPosition = position
        clear()
    }

    protected abstract fun clear()
}
