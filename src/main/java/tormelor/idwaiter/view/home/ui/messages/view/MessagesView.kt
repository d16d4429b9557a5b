/*
 * Drives the messages screen: it sets up the toolbar, a swipe-to-refresh list and an edit bar, and
 * turns scrolling, refreshing and delete taps into calls to the loadMore and delete callbacks it
 * receives. Pages are requested through loadMore and come back through updateMessages, which
 * replaces or appends rows, handles the trailing loading row and clears the loading flag. Refresh
 * restarts paging at page 1. A selection counter kept here enables the remove button only while at
 * least one row is selected.
 */
package tormelor.idwaiter.view.home.ui.messages.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import tormelor.idwaiter.R
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.view.home.ui.messages.presenter.MessagesPresenter
import tormelor.idwaiter.view.home.ui.messages.view.dm.IMessageDisplayModel

class MessagesView(
    private val rootView: View,
    private val loadMore: (page: Int, toInit: Boolean) -> Unit,
    private val delete: (items: List<IMessageDisplayModel>) -> Unit
) : IMessagesView, SwipeRefreshLayout.OnRefreshListener {

    private val rvMessages: RecyclerView = rootView.findViewById(R.id.rv_messages)
    private val swipeRefresh: SwipeRefreshLayout = rootView.findViewById(R.id.swipeRefresh)

    /**
     * Becomes true once a page arrives that is not full, which stops further paging until
     * onRefresh clears it.
     */
    private var _isLastPage = false
    /**
     * Set when a page is requested and cleared in updateMessages, so the scroll listener does not
     * request another page while one is pending.
     */
    private var _isLoading = false
    private var itemCount = 0
    private var currentPage = 1
    private var selectedItemCount = 0

    private val adapter: MessagesRecyclerAdapter

    init {
        rootView.findViewById<TextView>(R.id.tv_inc_nav_fragments_toolbar_title).text =
            rootView.resources.getString(R.string.messages)

        rootView.findViewById<ImageView>(R.id.iv_inc_nav_fragments_toolbar_right).
            setImageResource(R.drawable.ic_edit_messages)

        swipeRefresh.setOnRefreshListener(this)

        rvMessages.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(rootView.context)
        rvMessages.layoutManager = layoutManager

        adapter = MessagesRecyclerAdapter(ArrayList()) {
            // The adapter passes true on select and false on unselect; selecting two rows and then
            // unselecting one leaves 1, so remove stays enabled.
            selectedItemCount += if (it) 1 else -1
            checkRemoveEnabled(selectedItemCount)
        }
        rvMessages.adapter = adapter

        rvMessages.addOnScrollListener(object: PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                // The flag is set before the page number moves, so a second scroll event that
                // comes before the reply sees a load in progress.
                _isLoading = true
                currentPage++
                loadMore(currentPage, false)
            }

            override fun isLastPage(): Boolean {
                return _isLastPage
            }

            override fun isLoading(): Boolean {
                return _isLoading
            }
        })

        rootView.findViewById<ImageView>(R.id.iv_inc_nav_fragments_toolbar_right).setOnClickListener {
            rootView.findViewById<LinearLayout>(R.id.ll_edit_messages).visible()
            adapter.enableSelectionMode()
        }

        rootView.findViewById<TextView>(R.id.tv_edit_messages_cancel).setOnClickListener {
            rootView.findViewById<LinearLayout>(R.id.ll_edit_messages).gone()
            adapter.disableSelectionMode()
            selectedItemCount = 0
            checkRemoveEnabled(selectedItemCount)
        }

        rootView.findViewById<TextView>(R.id.tv_edit_messages_remove).setOnClickListener {
            // The selected rows are handed to delete before selection mode is turned off.
            delete(adapter.cutSelected())
            adapter.disableSelectionMode()
            selectedItemCount = 0
            checkRemoveEnabled(selectedItemCount)
            rootView.findViewById<LinearLayout>(R.id.ll_edit_messages).gone()
        }
    }

    private fun checkRemoveEnabled(selectedItemCount: Int) {
        rootView.findViewById<TextView>(R.id.tv_edit_messages_remove).isEnabled =
            selectedItemCount > 0
    }

    // IMessagesView interface
    override fun updateMessages(items: List<IMessageDisplayModel>, isReset: Boolean) {
        // Only pages after the first remove the trailing loading row, which the previous full page
        // appended, and this happens before the new items are added.
        if (currentPage != 1) adapter.removeLoading()
        if (isReset) adapter.updateItems(items) else adapter.addItems(items)

        swipeRefresh.isRefreshing = false

        // A full page of 50 items means more may follow
        when (items.size) {
            // A full page adds a loading row so that scrolling can ask for the next page; any
            // other size, including an empty page, marks the list as finished.
            MessagesPresenter.NUM_MESSAGES_PER_PAGE -> adapter.addLoading()
            else -> _isLastPage = true
        }

        _isLoading = false
    }

    override fun refreshMessages() {
        onRefresh()
    }

    // SwipeRefreshLayout.OnRefreshListener interface
    override fun onRefresh() {
        // Resets paging to page 1 and lets later scrolls request pages again.
        itemCount = 0
        currentPage = 1
        _isLastPage = false
        loadMore(1, true)
    }
}
