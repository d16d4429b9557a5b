package tormelor.idwaiter.view.home.ui.messages.view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the last row scrolls into view, unless a page is loading or the
 * last one has come.
 */
abstract class PaginationListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Checked first, so scrolls during a load never ask for the same page twice.
        if (isLoading() || isLastPage()) return
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        // -1 means no row is visible, so no load. For example, 51 items with row 50 visible asks
        // for more.
        if (lastVisibleItemPosition >= 0 && lastVisibleItemPosition >= layoutManager.itemCount - 1) {
            loadMoreItems()
        }
    }

    abstract fun loadMoreItems()
    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean
}
