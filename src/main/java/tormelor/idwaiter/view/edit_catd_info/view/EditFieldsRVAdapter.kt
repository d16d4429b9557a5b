/*
 * Binds a list of Field items to rows that each show a title and an edit box. Editable fields get
 * a watcher that writes each text change back into the same Field object, so getFields returns the
 * list with the user's edits already in it. Permanent fields are disabled, recolored and given a
 * click place that calls showNonEditableFieldMessage. Because rows are recycled, each bind first
 * detaches the watcher that the row held before.
 */
package tormelor.idwaiter.view.edit_catd_info.view

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tormelor.idwaiter.R
import tormelor.idwaiter.androidcommonutils.view.EmptyTextWatcher
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.dto.user.member.Field

class EditFieldsRVAdapter(
    itemList: List<Field>,
    private val showNonEditableFieldMessage: () -> (Unit)
) :
    RecyclerView.Adapter<EditFieldsRVAdapter.FieldHolder>() {

    /**
     * The cast shares the caller's list object rather than copying it.
     */
    private var itemList = itemList as MutableList<Field>

    class FieldHolder(private val v: View) : RecyclerView.ViewHolder(v) {
        val tvTitle: TextView = v.findViewById(R.id.tv_edit_card_info_field_title)
        val etField: EditText = v.findViewById(R.id.et_edit_card_info_field)
        val vFieldClickPlace: View = v.findViewById(R.id.v_edit_card_info_field_click_place)
        // The listener last attached to etField, remembered so the next bind of this holder can
        // detach it.
        var watcher: TextWatcher? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.edit_member_field, parent, false)
        return FieldHolder(
            v
        )
    }

    override fun onBindViewHolder(holder: FieldHolder, position: Int) {

        val field = itemList[position]

        holder.tvTitle.text = field.name
        // The watcher of the field this recycled view showed before goes first, so setting the new
        // text doesn't write it into that field.
        holder.etField.removeTextChangedListener(holder.watcher)

        // A null value clears the previous text of a recycled view.
        if (field.value != null) {
            holder.etField.setText(field.value.toString())
        } else {
            holder.etField.setText("")
        }

        if (field.permanent) {
            holder.etField.setTextColor(holder.etField.resources.getColor(R.color.photo_btn_color, null))
        } else {
            holder.etField.setTextColor(holder.etField.resources.getColor(R.color.black_text, null))
            // Writes straight into the Field held by itemList, so edits need no separate save step
            // before getFields.
            holder.watcher = object : EmptyTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    field.value = s.toString()
                }
            }
            holder.etField.addTextChangedListener(holder.watcher)
        }

        if (field.permanent) {
            holder.vFieldClickPlace.visible()
            // A disabled edit box can't react to taps, so this click place gives permanent fields
            // a way to show why they can't be changed.
            holder.vFieldClickPlace.setOnClickListener {
                showNonEditableFieldMessage.invoke()
            }
            holder.etField.setBackgroundResource(R.drawable.ic_rectangle_stoke)
        } else {
            holder.vFieldClickPlace.gone()
            holder.etField.setBackgroundResource(R.drawable.ic_rectangle_date_stoke_green)
        }

        holder.etField.isEnabled = !field.permanent
    }

    override fun getItemCount() = itemList.size

    /**
     * Returns the live list, including the values the watchers have written.
     */
    fun getFields() = itemList

    fun updateFields(updatedList: List<Field>) {
        if(itemList.isEmpty()) itemList = mutableListOf()
        itemList.clear()
        itemList.addAll(updatedList)
    }
}
