/*
 * Builds the cards screen: sets up the toolbar for search, creates the list adapter, and connects
 * the SearchView to the adapter's name filter. The adapter starts with two empty lists, and the
 * presenter fills them later through setCards. The title is hidden while the search field is open
 * and shown again when it closes.
 */
package tormelor.idwaiter.view.cards_page.view

import android.content.Context
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tormelor.idwaiter.R
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.invisible
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.view.cards_page.view.dm.IMyCardDisplayModel

class CardsPageView(
    context: Context,
    ivToolbarLeft: ImageView,
    tvToolbarTitle: TextView,
    ivToolbarRight: ImageView,
    rvCardsList: RecyclerView,
    svToolbarSearchView: SearchView,
    onCardSelected: (MyCard) -> Unit
) : ICardsPageView {

    private val cardsListRVAdapter: CardsListRVAdapter

    init {
        ivToolbarLeft.setImageResource(R.drawable.ic_icon_back_blue)
        svToolbarSearchView.visible()
        ivToolbarRight.gone()
        tvToolbarTitle.text = context.resources.getString(R.string.cards)

        val cardsList = mutableListOf<IMyCardDisplayModel>()
        val listFull = mutableListOf<IMyCardDisplayModel>()

        cardsListRVAdapter = CardsListRVAdapter(cardsList, listFull, onCardSelected)

        rvCardsList.layoutManager = LinearLayoutManager(context)
        rvCardsList.adapter = cardsListRVAdapter


        svToolbarSearchView.setOnSearchClickListener {
            tvToolbarTitle.invisible()
        }
        svToolbarSearchView.setOnCloseListener {
            tvToolbarTitle.visible()
            // Returning false lets the SearchView carry out its default close handling.
            false
        }
        svToolbarSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(text: String): Boolean {
                // Each keystroke refilters against the full list; filtering is asynchronous, so
                // rows change when publishResults runs.
                cardsListRVAdapter.getFilter().filter(text)
                return false
            }

            override fun onQueryTextSubmit(text: String): Boolean {
                return false
            }
        })
    }

    override fun setCards(updatedList: List<IMyCardDisplayModel>) {
        // updateCardsList only swaps the data, so this notify is what redraws the rows; the new
        // list shows unfiltered even while search text is present.
        cardsListRVAdapter.updateCardsList(updatedList)
        cardsListRVAdapter.notifyDataSetChanged()
    }

}
