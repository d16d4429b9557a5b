/*
 * Shows groups as rows of names and passes a tapped row's display model to onGroupSelected. Rows
 * are inflated from the item_group layout, and updateGroupList replaces the row data in place.
 */
package tormelor.idwaiter.view.home.ui.all_members.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import tormelor.idwaiter.R
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IGroupDisplayModel

class GroupsRVAdapter(
                    private var itemList:MutableList<IGroupDisplayModel>,
                    private var onGroupSelected: (IGroupDisplayModel) -> Unit
) : RecyclerView.Adapter<GroupsRVAdapter.GroupListHolder>()
{
    class GroupListHolder(
        val v: View) : RecyclerView.ViewHolder(v) {
        val clClickPlace: ConstraintLayout = v.findViewById<ConstraintLayout>(R.id.cl_group_item_root)
        val tvGroupItemName : TextView = v.findViewById<TextView>(R.id.tv_group_item_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupListHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_group, parent, false)
        return GroupListHolder(v)
    }

    override fun onBindViewHolder(holder: GroupListHolder, position: Int) {
        val dm = itemList[position]
        // A fresh listener is set on every bind and replaces the one left on a recycled holder, so
        // a tap reports the model bound at that position.
        holder.clClickPlace.setOnClickListener {
            onGroupSelected(dm)
        }

        holder.tvGroupItemName.text = dm.name
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    public fun updateGroupList(updatedList: List<IGroupDisplayModel>) {
        // When the list is non-empty, it is cleared and refilled in place, so a list passed to the
        // constructor also changes for its caller.
        if (itemList.isEmpty()) {
            itemList = ArrayList<IGroupDisplayModel>()
        }

        itemList.clear()
        itemList.addAll(updatedList)
    }
}
