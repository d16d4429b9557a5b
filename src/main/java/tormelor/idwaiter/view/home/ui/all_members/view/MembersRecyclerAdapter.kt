/*
 * Shows club members in a RecyclerView, with an optional trailing loading row, a name filter and
 * first-letter text for a fast scroller. itemsList is what the rows show and is changed in place,
 * while itemListFull keeps every added member for the filter to search. addItems and clear change
 * both lists, the filter rewrites only itemsList, and addLoading and removeLoading add and drop a
 * placeholder in itemsList alone. Each bound row places first and last name on one line or two
 * after its next layout pass, based on measured text widths, and reports clicks through
 * itemSelected.
 */
package tormelor.idwaiter.view.home.ui.all_members.view

import android.graphics.Rect
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import tormelor.idwaiter.R
import tormelor.idwaiter.common.DisplayableImage
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.view.home.ui.all_members.model.MemberStatus
import tormelor.idwaiter.view.home.ui.all_members.view.dm.ClubMemberDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IClubMemberDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.fast_scroller.FastScroller
import tormelor.idwaiter.view.home.ui.messages.view.BaseViewHolder

/**
 * itemsList must be mutable by the adapter, since filtering and loading rewrite it in place;
 * itemSelected is read when a row is clicked, not when it is bound.
 */
class MembersRecyclerAdapter(
    private val itemsList: MutableList<IClubMemberDisplayModel>,
    private var itemListFull: MutableList<IClubMemberDisplayModel>,
    private var itemSelected: (IClubMemberDisplayModel) -> Unit
) : RecyclerView.Adapter<BaseViewHolder>(), FastScroller.BubbleTextGetter, Filterable {

    /**
     * True while the last entry of itemsList is the placeholder from addLoading, so
     * getItemViewType gives that position the loading layout.
     */
    private var isLoaderVisible = false

    companion object {
        private const val VIEW_TYPE_LOADING = 0
        private const val VIEW_TYPE_NORMAL = 1
        /**
         * Pixels kept free at the end of a row; the name layout checks and width limits subtract
         * it from the row width, which is also in pixels.
         */
        private const val MARGIN_END = 120
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            VIEW_TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_loading, parent, false)
                ProgressHolder(view)
            }
            VIEW_TYPE_NORMAL -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_member, parent, false)
                ViewHolder(view)
            }
            else -> {
                // Any other view type falls back to a member row.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_member, parent, false)
                ViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemViewType(position: Int): Int {
        return if (isLoaderVisible) {
            // Example: with 11 entries and the loader on, only position 10 uses the loading
            // layout.
            if (position == itemsList.size - 1) VIEW_TYPE_LOADING else VIEW_TYPE_NORMAL
        } else VIEW_TYPE_NORMAL
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    private val filter: Filter = object : Filter() {
        override fun performFiltering(filterText: CharSequence): FilterResults {
            val filteredList: MutableList<IClubMemberDisplayModel> = ArrayList()
            // An empty query restores the full list as it stands, with no regrouping and no letter
            // headers added.
            if (filterText.isEmpty()) {
                filteredList.addAll(itemListFull)
            } else {
                val query = filterText.toString().lowercase().trim()

                // Matches keep their order from itemListFull; the query is trimmed but the names
                // are not.
                filteredList += itemListFull.filter { it.fullName.lowercase().contains(query) }

                // Group matches by the first letter of the full name, groups in letter order
                val map = sortedMapOf<String, MutableList<IClubMemberDisplayModel>>()
                // Bucket by the first character of each name, upper-cased so "anna" and "Anna"
                // share a group. An empty fullName gives the empty key.
                for (i in 0 until filteredList.size) {
                    val key = filteredList[i].fullName.take(1).uppercase()
                    if (!map.containsKey(key)) {
                        map[key] = mutableListOf((filteredList[i]))
                    } else {
                        map[key]!!.add(filteredList[i])
                    }
                }

                // Emptied so it can be refilled in group order from the map.
                filteredList.clear()

                // The first member of each group shows the letter header
                map.keys.forEach {
                    for (item in map[it]!!) {
                        // Example: matches "anton", "Dan Lee", "Anna Bell" group as A: [anton,
                        // Anna Bell] and D: [Dan Lee], giving anton and Dan Lee as header rows,
                        // with Anna Bell unchanged between them.
                        if (map[it]!!.indexOf(item) == 0) {
                            filteredList.add(ClubMemberDisplayModel(item.origin, true))
                        }
                        else { filteredList.add(item) }
                    }
                }
            }

            val results = FilterResults()
            results.values = filteredList

            return results
        }

        override fun publishResults(filterText: CharSequence, result: FilterResults) {
            val results = result.values as List<IClubMemberDisplayModel>
            // An equal-size result is applied only if it has a member not already shown, so the
            // same members in a different order leave the list as it is.
            if (results.size == itemsList.size) {
                val resultNotShown = results.firstOrNull { !itemsList.contains(it) }
                if (resultNotShown != null) {
                    updateResults(results)
                }
            } else {
                updateResults(results)
            }
        }

        private fun updateResults(results: List<IClubMemberDisplayModel>) {
            itemsList.clear()
            itemsList.addAll(results)
            // The whole list is replaced, so a full refresh is signalled rather than per-item
            // changes.
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        return filter
    }

    fun removeAction() {
        // Click listeners read itemSelected at click time, so the no-op also silences rows that
        // are already bound.
        itemSelected = {}
    }

    /**
     * New members go into both lists and are shown even while a filter is active.
     */
    fun addItems(postItems: List<IClubMemberDisplayModel>) {
        itemsList.addAll(postItems)
        itemListFull.addAll(postItems)
        notifyDataSetChanged()
    }

    fun addLoading() {
        isLoaderVisible = true
        // The placeholder goes only into itemsList, so filtering over itemListFull never picks it
        // up.
        itemsList += ClubMemberDisplayModel(isAlphabetVisible = false)
        notifyItemInserted(itemsList.size - 1)
    }

    fun removeLoading() {
        isLoaderVisible = false
        // Removes the last entry, which is expected to be the placeholder from addLoading.
        val position = itemsList.size - 1
        val item = getItem(position)
        if (item != null) {
            itemsList.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    fun clear() {
        itemsList.clear()
        itemListFull.clear()
        notifyDataSetChanged()
    }

    private fun getItem(position: Int): IClubMemberDisplayModel? {
        return itemsList[position]
    }

    override fun getTextToShowInBubble(pos: Int): String {
        // Entries with a null origin give empty bubble text; others give the upper-cased first
        // letter of the full name.
        if (itemsList[pos].origin != null) { return itemsList[pos].fullName.take(1).uppercase() }
        return ""
    }

    /**
     * Views are looked up once per holder; onBind resets every field it uses, since holders are
     * reused for other members.
     */
    inner class ViewHolder(private val rootView: View) : BaseViewHolder(rootView) {
        val clMemberItemRoot: ConstraintLayout = rootView.findViewById(R.id.cl_member_item_root)
        private val ivPhoto: ImageView = rootView.findViewById(R.id.iv_member_item_photo)
        val tvFirstName: TextView = rootView.findViewById(R.id.tv_member_item_first_name)
        val tvLastName: TextView = rootView.findViewById(R.id.tv_member_item_last_name)
        private val tvAlphabetical: TextView = rootView.findViewById(R.id.tv_member_item_alphabetical)
        val tvStatus: TextView = rootView.findViewById(R.id.tv_member_item_status)

        override fun clear() {}

        override fun onBind(position: Int) {
            super.onBind(position)
            val clubMember = itemsList[position]

            // With an empty URL a recycled row drops its earlier load and image for the default one.
            if (clubMember.imageURL.isNotEmpty()) {
                DisplayableImage(rootView.context, Uri.parse(clubMember.imageURL))
                    .display(ivPhoto)
            } else {
                Glide.with(rootView.context).clear(ivPhoto)
                ivPhoto.setImageResource(R.drawable.ic_person)
            }
            tvFirstName.text = clubMember.firstName
            tvLastName.text = clubMember.lastName
            // The letter header is shown only on rows the filter marked as the first of their
            // group.
            if (clubMember.isAlphabetVisible) {
                tvAlphabetical.visible()
                tvAlphabetical.text = clubMember.fullName.take(1).uppercase()
            }
            else { tvAlphabetical.gone() }
            val status = clubMember.status

            // Replaced on every bind, so a recycled row reports only its current member.
            clMemberItemRoot.setOnClickListener {
                itemSelected(clubMember)
            }

            // Row and status widths are known only after layout, so the name placement runs in a
            // listener that removes itself on its first call, giving one measurement per bind.
            clMemberItemRoot.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        clMemberItemRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        // The first name's left edge in pixels: photo start margin plus photo size
                        // plus name start margin.
                        val tvFirstNameXStart =
                            tvFirstName.resources.getDimension(R.dimen.member_item_photo_margin_start) +
                                    tvFirstName.resources.getDimension(R.dimen.message_item_photo_size) +
                                    tvFirstName.resources.getDimension(R.dimen.message_item_name_margin_start)
                        val textBounds = Rect()
                        tvFirstName.paint.getTextBounds(clubMember.firstName, 0, clubMember.firstName.length, textBounds)
                        val textFirstNameWidth = textBounds.width()

                        // The same Rect is overwritten here, so the first name width must be read
                        // before this call.
                        tvLastName.paint.getTextBounds(clubMember.lastName, 0, clubMember.lastName.length, textBounds)
                        val textLastNameWidth = textBounds.width()
                        // Example: row 1080, start 200, first name 300, last name 350 and status
                        // 150 give 1000; 1080 - 1000 = 80 is below 120, so two lines are used.
                        val textFullNameWidth = textFirstNameWidth + tvFirstNameXStart + textLastNameWidth + tvStatus.width
                        // Move the last name below the first name when the full name does not fit on one line
                        if ((clMemberItemRoot.width - textFullNameWidth) < MARGIN_END) {
                            twoLineFirstAndLastName(tvFirstNameXStart.toInt(), textLastNameWidth)
                        }
                        else { oneLineFirstAndLastName() }
                    }
                }
            )

            tvStatus.text = status.uppercase()

            // Statuses matching none of these leave whatever background the row already had.
            if (status == MemberStatus.NEW.status) { tvStatus.background = tvStatus.resources.getDrawable(R.drawable.status_new_background, null) }
            else if (status ==  MemberStatus.VERIFIED.status) { tvStatus.background = tvStatus.resources.getDrawable(R.drawable.status_verified_background, null) }
            else if (status == MemberStatus.NOT_VERIFIED.status) { tvStatus.background = tvStatus.resources.getDrawable(R.drawable.status_not_verified_background, null) }
            else if (status == MemberStatus.REQUEST_SENT.status) { tvStatus.background = tvStatus.resources.getDrawable(R.drawable.status_request_sent_background, null) }
        }

        /**
         * Two-line layout: the first name gets a fixed width ending MARGIN_END before the row end,
         * and the last name sits under it, left-aligned.
         */
        fun twoLineFirstAndLastName(tvFirstNameXStart: Int, textLastNameWidth: Int) {
            val tvFirstNameLayoutParams = tvFirstName.layoutParams
            tvFirstNameLayoutParams.width = clMemberItemRoot.width - tvFirstNameXStart - MARGIN_END
            tvFirstName.layoutParams = tvFirstNameLayoutParams
            // Fresh layout params drop every constraint the last name had, including those from
            // the one-line layout, before new ones are added.
            val tvLastNameLayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Caps the last name so it stops before the status and MARGIN_END; with row 1080,
            // start 200 and status 150 the cap is 610.
            if (textLastNameWidth > clMemberItemRoot.width - tvFirstNameXStart - tvStatus.width - MARGIN_END) {
                tvLastNameLayoutParams.width = clMemberItemRoot.width - tvFirstNameXStart - tvStatus.width - MARGIN_END
            }
            tvLastName.layoutParams = tvLastNameLayoutParams
            val constraintSet = ConstraintSet()
            // clone reads each child's current layout params, so it must follow the param changes
            // above.
            constraintSet.clone(clMemberItemRoot)
            constraintSet.connect(tvLastName.id, ConstraintSet.START, tvFirstName.id, ConstraintSet.START)
            constraintSet.connect(tvLastName.id, ConstraintSet.TOP, tvFirstName.id, ConstraintSet.BOTTOM)
            constraintSet.applyTo(clMemberItemRoot)
        }

        /**
         * One-line layout: the first name wraps its text and the last name follows it on the same
         * line.
         */
        fun oneLineFirstAndLastName() {
            val tvFirstNameLayoutParams = tvFirstName.layoutParams
            tvFirstNameLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            tvFirstNameLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tvFirstName.layoutParams = tvFirstNameLayoutParams
            val tvLastNameLayoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tvLastName.layoutParams = tvLastNameLayoutParams
            val constraintSet = ConstraintSet()
            constraintSet.clone(clMemberItemRoot)
            constraintSet.connect(tvLastName.id, ConstraintSet.START, tvFirstName.id, ConstraintSet.END, tvFirstName.resources.getDimension(R.dimen.last_name_margin_start).toInt())
            constraintSet.connect(tvLastName.id, ConstraintSet.TOP, tvFirstName.id, ConstraintSet.TOP)
            // Tying top and bottom to the first name centres the last name on the first name's
            // line.
            constraintSet.connect(tvLastName.id, ConstraintSet.BOTTOM, tvFirstName.id, ConstraintSet.BOTTOM)
            constraintSet.applyTo(clMemberItemRoot)
        }
    }

    /**
     * The loading row binds nothing of its own.
     */
    inner class ProgressHolder(itemView: View) : BaseViewHolder(itemView) {
        override fun clear() {}
    }
}
