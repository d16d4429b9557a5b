/*
 * Backs a RecyclerView of message rows, keeping the mutable itemsList it was given as the single
 * source for positions and counts. A trailing placeholder entry, added by addLoading and dropped
 * by removeLoading or updateItems, is drawn with the loading layout while isLoaderVisible is set.
 * Selection mode changes every model's selectability and redraws all rows. cutSelected then
 * removes the checked rows, moves a date header onto the next row with the same date, and notifies
 * each removal.
 */
package tormelor.idwaiter.view.home.ui.messages.view

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import tormelor.idwaiter.R
import tormelor.idwaiter.common.DisplayableImage
import tormelor.idwaiter.common.divide
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.view.home.ui.messages.view.dm.IMessageDisplayModel
import tormelor.idwaiter.view.home.ui.messages.view.dm.MessageDisplayModel
import tormelor.idwaiter.view.home.ui.messages.view.dm.MessageDisplayModelType.DATE_DM
import tormelor.idwaiter.view.home.ui.messages.view.dm.MessageDisplayModelType.DEFAULT_DM

class MessagesRecyclerAdapter(
    private val itemsList: MutableList<IMessageDisplayModel>,
    internal val itemSelected: (checked: Boolean) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Each ViewHolder bind reads this, so rows bound during selection mode are made selectable.
     */
    private var isInSelectMode = false
    fun isInSelectMode() = isInSelectMode

    /**
     * When true, the last entry of itemsList is a placeholder that is drawn as the loading row
     * instead of as a message.
     */
    private var isLoaderVisible = false


    companion object {
        private const val VIEW_TYPE_NORMAL: Int = 1
        private const val VIEW_TYPE_LOADING: Int = 0
    }

    /**
     * Unknown view types fall back to the message row layout, the same as VIEW_TYPE_NORMAL.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_NORMAL ->
                ViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.item_messege_root, parent, false)
                )
            VIEW_TYPE_LOADING -> ProgressHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
            )
            else -> ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_messege_root, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    /**
     * Only the last position can be the loading row, and only while isLoaderVisible is true; for
     * example, with 5 items and the loader on, position 4 gets VIEW_TYPE_LOADING.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible && position == itemsList.size - 1) {
            VIEW_TYPE_LOADING
        } else VIEW_TYPE_NORMAL
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    /**
     * Returns the selected models in list order after removing them from itemsList and notifying
     * each removal.
     */
    fun cutSelected() : List<IMessageDisplayModel> {
        val (indices, removedMessages) = itemsList.asSequence().withIndex()
            .filter { (index, message) ->
                val isSelected = message.isSelected()
                // a removed date header hands its header over to the next message of the same date
                if (isSelected && message.type == DATE_DM) {
                    // The bounds check stops a selected last row from reading past the end. If the
                    // next row has the same date and is also selected, it now carries DATE_DM when
                    // the filter reaches it, so it passes the header on again.
                    if (index + 1 <= itemsList.lastIndex &&
                            itemsList[index + 1].getDate() == message.getDate()) {
                                itemsList[index + 1].type = DATE_DM
                    }
                }
                isSelected
            }.toList().divide({ (index, _) ->  index}, { (_, value) -> value })

        // The models leave itemsList before any removal is notified, so the item count already
        // reflects the whole cut.
        cut(removedMessages)
        removeFromAdapter(indices)
        return removedMessages
    }

    // every earlier removal shifts the following positions back by one
    private fun removeFromAdapter(positions: List<Int>) {
        // Example: removing positions 2, 5 and 6 notifies 2, 4 and 4, since positions arrive in
        // ascending order from withIndex.
        positions.forEachIndexed { index, value -> notifyItemRemoved(value - index) }
    }

    private fun cut(items: List<IMessageDisplayModel>) {
        // removeAll drops every entry equal to one of the given models, going by their equals.
        itemsList.removeAll(items)
    }

    /**
     * Applies the policy to each model, then redraws all rows so each checkbox visibility follows
     * the new selectability.
     */
    private fun changeSelectionPolicy(mutatingPolicy: IMessageDisplayModel.() -> Unit) {
        itemsList.forEach { mutatingPolicy(it) }
        notifyItemRangeChanged(0, itemsList.size)
    }

    fun enableSelectionMode() {
        isInSelectMode = true
        changeSelectionPolicy { allowSelection() }
    }

    fun disableSelectionMode() {
        isInSelectMode = false
        changeSelectionPolicy { forbidSelection() }
        // The unselect runs after notifyItemRangeChanged, but rows rebind on a later layout pass,
        // so they show the cleared checkboxes.
        itemsList.forEach { it.unselect() }
    }

    /**
     * Appends after any existing entries and redraws the whole list.
     */
    fun addItems(postItems: List<IMessageDisplayModel>) {
        itemsList.addAll(postItems)
        notifyDataSetChanged()
    }

    fun updateItems(postItems: List<IMessageDisplayModel>) {
        // The new list holds no loading row
        isLoaderVisible = false
        itemsList.clear()
        itemsList.addAll(postItems)
        notifyDataSetChanged()
    }

    fun addLoading() {
        isLoaderVisible = true
        // The placeholder is a plain DEFAULT_DM model; only the last-position check in
        // getItemViewType turns it into a loading row.
        itemsList.add(MessageDisplayModel(DEFAULT_DM))
        notifyItemInserted(itemsList.size - 1)
    }

    fun removeLoading() {
        isLoaderVisible = false
        // This drops the last entry, which addLoading appended as the placeholder.
        val position = itemsList.size - 1
        val item = getItem(position)
        if (item != null) {
            itemsList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun clear() {
        itemsList.clear()
        notifyDataSetChanged()
    }

    private fun getItem(position: Int): IMessageDisplayModel? {
        return itemsList[position]
    }

    /**
     * ViewHolder class
     */
    inner class ViewHolder(private val rootView: View) : BaseViewHolder(rootView) {

        private val vMessageItemDate: View = rootView.findViewById(R.id.v_message_item_date)
        private val tvDate: TextView = rootView.findViewById(R.id.tv_message_item_date)
        private val ivPhoto: ImageView = rootView.findViewById(R.id.iv_message_item_photo)
        private val tvName: TextView = rootView.findViewById(R.id.tv_message_item_name)
        private val tvTime: TextView = rootView.findViewById(R.id.tv_message_item_time)
        private val tvMessage: TextView = rootView.findViewById(R.id.tv_message_item_message)
        private val checkBox: CheckBox = rootView.findViewById(R.id.cb_message_item_remove)

        /**
         * Rows of type DATE_DM show the date header above the message, and all other rows hide it.
         */
        override fun onBind(position: Int) {
            super.onBind(position)
            val item = itemsList[position]
            if (item.type == DATE_DM) {
                tvDate.visible()
                vMessageItemDate.visible()
                tvDate.text = item.getDate()
            } else {
                tvDate.gone()
                vMessageItemDate.gone()
            }
            // Each bind builds a new DisplayableImage from the model's image URL and shows it in
            // ivPhoto.
            DisplayableImage(
                rootView.context,
                Uri.parse(item.getImageURL())
            ).display(ivPhoto)
            tvName.text = item.getClubName()
            tvTime.text = item.getSendingDate()
            tvMessage.text = item.getText()

            // Setting the listener replaces the one from an earlier bind of this reused holder.
            // The click then toggles this row's model and reports its new state through
            // itemSelected.
            checkBox.setOnClickListener {
                item.inverseSelection()
                itemSelected(item.isSelected())
            }

            // This makes models appended after enableSelectionMode ran selectable as soon as they
            // are bound.
            if (isInSelectMode()) {
                item.allowSelection()
            }
            changeSelectView(item)
        }

        override fun clear() {

        }
        private fun changeSelectView(item: IMessageDisplayModel) {
            // Both visibility and checked state are set on every bind because holders are reused
            // across rows.
            checkBox.visibility = if (item.isSelectable()) View.VISIBLE else View.GONE
            checkBox.isChecked = item.isSelected()
        }
    }

    /**
     * Holder for the loading row; it binds nothing beyond the position kept by BaseViewHolder.
     */
    inner class ProgressHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {

        }
    }
}
