/*
 * RecyclerView adapter for the club list. Each row shows a club name and an image loaded from its
 * URL, and tapping the row passes its display model to onClubSelected. Rows are refilled through
 * updateIdCardsClubList, which does not notify the RecyclerView, so a caller must follow it with a
 * notify call.
 */
package tormelor.idwaiter.view.home.ui.id_cards.view

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import tormelor.idwaiter.R
import tormelor.idwaiter.common.DisplayableImage

class IdCardsClubListRVAdapter(
    private var itemList: MutableList<IMyClubDisplayModel>,
    private var onClubSelected: (IMyClubDisplayModel) -> Unit
) : RecyclerView.Adapter<IdCardsClubListRVAdapter.IdCardsClubListHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IdCardsClubListHolder {
        LayoutInflater.from(parent.context).inflate(R.layout.id_cards_club_list_item, parent, false).let {
            return IdCardsClubListHolder(it)
        }
    }

    override fun onBindViewHolder(holder: IdCardsClubListHolder, position: Int) {
        // The click lambda captures this dm, so a tap reports the model bound at that moment, and
        // rebinding the holder replaces the listener.
        val dm = itemList[position]
        holder.clClickPlace.setOnClickListener { onClubSelected.invoke(dm) }
        holder.tvTitle.text = dm.name
        DisplayableImage(
            context = holder.v.context,
            uri = Uri.parse(dm.imageURL)
        ).display(holder.ivImage)
    }

    override fun getItemCount(): Int { return itemList.size }

    fun updateIdCardsClubList(updatedList: List<IMyClubDisplayModel>) {
        // An empty list is swapped for a new ArrayList before refilling. In every case the adapter
        // ends up holding its own copy of updatedList's elements, in the same order.
        if (itemList.isEmpty())
            itemList = ArrayList()
        itemList.apply {
            clear()
            addAll(updatedList)
        }
    }

    /**
     * Looks up the three child views once, when the holder is created, so binding only sets their
     * content.
     */
    class IdCardsClubListHolder(val v: View) : RecyclerView.ViewHolder(v) {
        val clClickPlace: ConstraintLayout = v.findViewById(R.id.cl_cards_club_list_item)
        val tvTitle : TextView  = v.findViewById(R.id.tv_cards_club_name)
        val ivImage : ImageView = v.findViewById(R.id.iv_cards_club_image)
    }
}
