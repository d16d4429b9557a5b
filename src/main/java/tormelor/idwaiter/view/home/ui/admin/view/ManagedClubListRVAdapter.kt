/*
 * Adapts a mutable list of managed clubs to RecyclerView rows. Each row shows the club name, an
 * image loaded from its URL and a member count. A tap anywhere on the row passes that club to
 * onClubSelected. The list is replaced through updateManagedClubList, which does not notify, so
 * callers must refresh the adapter afterwards.
 */
package tormelor.idwaiter.view.home.ui.admin.view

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
import tormelor.idwaiter.view.home.ui.admin.view.dm.IMyManagedClubDisplayModel

class ManagedClubListRVAdapter(
    private var itemList: MutableList<IMyManagedClubDisplayModel>,
    private var onClubSelected: (IMyManagedClubDisplayModel) -> Unit
) : RecyclerView.Adapter<ManagedClubListRVAdapter.ManagedClubListHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManagedClubListHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.id_managed_club_list_item, parent, false)

        return ManagedClubListHolder(view)
    }

    override fun onBindViewHolder(holder: ManagedClubListHolder, position: Int) {
        val item: IMyManagedClubDisplayModel = itemList[position]

        // The listener captures the item bound at this position, and each rebind replaces it.
        holder.clClickPlace.setOnClickListener { onClubSelected(item) }

        holder.tvTitle.text = item.name

        // The URL string is parsed into a Uri and handed to DisplayableImage, which displays it in
        // the row's image view.
        item.imageURL
            .let { DisplayableImage(holder.v.context, Uri.parse(item.imageURL)) }
            .display(holder.ivImage)

        // For example, membersCount 12 produces "12 " followed by the localized member string.
        holder.tvCounter.text = "${item.membersCount} " + holder.tvCounter
            .resources.getString(R.string.member)

    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Clears and refills the list in place without any change notification;
     * AdminView.setMyManagedClubs follows it with notifyDataSetChanged.
     */
    fun updateManagedClubList(updatedList: List<IMyManagedClubDisplayModel>) {
        if (itemList.isEmpty())
            itemList = arrayListOf()

        itemList.clear()
        itemList.addAll(updatedList)
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding does no repeated
     * searches.
     */
    class ManagedClubListHolder(val v: View) : RecyclerView.ViewHolder(v) {
        val clClickPlace: ConstraintLayout =
            v.findViewById(R.id.cl_cards_club_list_item)
        val tvTitle: TextView = v.findViewById(R.id.tv_cards_club_name)
        val tvCounter: TextView = v.findViewById(R.id.tv_cards_club_counter)
        val ivImage: ImageView = v.findViewById(R.id.iv_cards_club_image)

    }

}
