/*
 * Binds member fields to rows that show a name and a value, inflated from qr_member_field. The
 * adapter holds a mutable list that updateFields replaces in place. Callers must call a notify
 * method afterwards, because updateFields does not.
 */
package tormelor.idwaiter.view.home.ui.qr_scan_member.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tormelor.idwaiter.R
import tormelor.idwaiter.dto.user.member.Field

class QRMemberFieldsRVAdapter(private var itemList: MutableList<Field>) :
    RecyclerView.Adapter<QRMemberFieldsRVAdapter.FieldHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.qr_member_field, parent, false)
        return FieldHolder(view)
    }

    override fun onBindViewHolder(holder: FieldHolder, position: Int) {
        val field = itemList[position]

        holder.tvTitle.text = field.name
        // A null value would show as text, but setupMember filters out null values before they
        // reach this list.
        holder.tvField.text = field.value.toString()
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Clears and refills the held list, so any outside reference to that list sees the same
     * contents. When the list is already empty, a fresh list is swapped in first.
     */
    fun updateFields(updatedList: List<Field>) {
        if(itemList.isEmpty()) {
            itemList = mutableListOf()
        }

        itemList.clear()
        itemList.addAll(updatedList)
    }

    class FieldHolder(v: View) : RecyclerView.ViewHolder(v) {
        val tvTitle: TextView = v.findViewById(R.id.tv_qr_info_field_title)
        val tvField: TextView = v.findViewById(R.id.tv_qr_card_info_field)
    }
}
