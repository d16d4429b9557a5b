/*
 * Shows card display models in a RecyclerView and filters them by name. It keeps two lists:
 * itemListFull holds every model from the last updateCardsList call, while itemList holds what is
 * currently shown. The filter reads itemListFull and rewrites itemList. Binding sends each row's
 * click to onCardSelected with the model's origin card, and passes the card views to SetupCardView
 * for the front side.
 */
package tormelor.idwaiter.view.cards_page.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import tormelor.idwaiter.R
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.view.cards_page.view.dm.IMyCardDisplayModel

import java.util.Locale

/**
 * itemList is a var and updateCardsList may swap it for a new list; itemListFull stays the
 * caller's list and is changed in place.
 */
class CardsListRVAdapter(
    private var itemList: MutableList<IMyCardDisplayModel>,
    private val itemListFull: MutableList<IMyCardDisplayModel>,
    private var onCardSelected: (MyCard) -> Unit,
) : RecyclerView.Adapter<CardsListRVAdapter.CardsListListHolder>(), Filterable {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardsListListHolder {
        val v = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.cards_page_card_item, parent, false)
        return CardsListListHolder(v)
    }

    override fun onBindViewHolder(holder: CardsListListHolder, position: Int) {
        val dm = itemList[position]

        // The listener is reset on every bind, so a recycled holder reports the card it shows now.
        holder.clCardPageRoot.setOnClickListener { onCardSelected(dm.origin) }
        holder.tvCardItemName.text = dm.name

        val lp = holder.cvCardItem.layoutParams
        SetupCardView(dm.origin, false).setupFrontSide(
            lp,
            holder.ivCardBackground,
            holder.clCardFrontSide,
            holder.cvCardItem
        )
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Does not notify the adapter, so the caller must, as CardsPageView.setCards does. Both lists
     * get the whole updatedList, so the shown rows ignore any current search text.
     */
    fun updateCardsList(updatedList: List<IMyCardDisplayModel>) {
        if (itemList.isEmpty()) {
            itemList = mutableListOf()
        }
        itemList.clear()
        itemListFull.clear()
        itemList.addAll(updatedList)
        itemListFull.addAll(updatedList)
    }

    override fun getFilter(): Filter {
        return filter
    }

    private val filter: Filter = object : Filter() {
        // Android runs this off the main thread, so it reads only itemListFull and builds a new
        // list rather than touching itemList.
        override fun performFiltering(filterText: CharSequence): FilterResults {
            val filtered: MutableList<IMyCardDisplayModel> = mutableListOf()
            if (filterText.isEmpty()) {
                filtered.addAll(itemListFull)
            } else {
                // The empty check comes before trimming, so a query of spaces trims to an empty
                // string and matches every name; " Gold" becomes "gold" and matches "Gold Club".
                val txt = filterText.toString().lowercase(Locale.getDefault()).trim()
                filtered.addAll(itemListFull.filter { it.name.lowercase(Locale.getDefault()).contains(txt) })
            }
            val results = FilterResults()
            results.values = filtered
            return results
        }

        // Runs on the main thread, replacing the shown items with the filtered list and redrawing
        // every row.
        override fun publishResults(filterText: CharSequence, result: FilterResults) {
            itemList.clear()
            itemList.addAll(result.values as List<IMyCardDisplayModel>)
            notifyDataSetChanged()
        }
    }

    class CardsListListHolder(val v: View) : RecyclerView.ViewHolder(v) {
        val clCardPageRoot: ConstraintLayout = v.findViewById(R.id.cl_card_page_root)
        val clCardFrontSide: ConstraintLayout = v.findViewById(R.id.cl_card_front_side)
        val cvCardItem: CardView = v.findViewById(R.id.cv_card_item)
        val ivCardBackground: ImageView = v.findViewById(R.id.iv_card_background)
        val tvCardItemName: TextView = v.findViewById(R.id.tv_card_item_name)
    }

    private companion object {
        const val TEXT_ASPECT_RATIO: Float = 0.5F
    }

}
