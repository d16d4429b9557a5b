/*
 * Runs the admin screen from an already inflated root view: it sets the toolbar title, shows a
 * logout icon and attaches a club list RecyclerView to its adapter. The adapter starts empty, so
 * rows appear only after setMyManagedClubs hands it a list and triggers a full refresh. Logout
 * takes two steps: tapping the icon only calls onLogoutPressed, while showLogoutDialog opens a
 * confirmation whose confirm button calls onLogoutConfirmed.
 */
package tormelor.idwaiter.view.home.ui.admin.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import tormelor.idwaiter.R
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.view.home.ui.admin.view.dm.IMyManagedClubDisplayModel

class AdminView(
    private val rootView: View,
    onLogoutPressed: () -> Unit,
    private val onLogoutConfirmed: () -> Unit,
    onClubSelected: (IMyManagedClubDisplayModel) -> Unit
) : IAdminView {
    private val rvIdCardsClubList: RecyclerView =
        rootView.findViewById(R.id.rv_id_cards_club_list)

    /**
     * Starts with an empty mutable list so the RecyclerView can be attached in init before any
     * data exists.
     */
    private val myManagedClubListRVAdapter: ManagedClubListRVAdapter =
        ManagedClubListRVAdapter(itemList = arrayListOf(), onClubSelected = onClubSelected)

    init {
        val tvTitle: TextView = rootView.findViewById(R.id.tv_inc_nav_fragments_toolbar_title)
        tvTitle.text = rootView.resources.getString(R.string.admin)

        rootView.findViewById<ImageView>(R.id.iv_inc_nav_fragments_toolbar_right)
            .setImageResource(R.drawable.ic_icon_logout)

        // The tap only reports the press; onLogoutConfirmed is reached solely from the dialog's
        // confirm button.
        rootView.findViewById<ImageView>(R.id.iv_inc_nav_fragments_toolbar_right)
            .setOnClickListener { onLogoutPressed() }

        // Without a layout manager the RecyclerView lays out no rows.
        rvIdCardsClubList.layoutManager = LinearLayoutManager(rootView.context)
        rvIdCardsClubList.adapter = myManagedClubListRVAdapter
    }

    override fun setMyManagedClubs(clubsList: List<IMyManagedClubDisplayModel>) {
        // The adapter swaps its contents without notifying itself, so the full refresh below is
        // what redraws the rows.
        myManagedClubListRVAdapter.updateManagedClubList(updatedList = clubsList)
        myManagedClubListRVAdapter.notifyDataSetChanged()
    }

    override fun showLogoutDialog() {
        val dialog = Dialog(rootView.context, R.style.Base_Theme_AppCompat_Dialog_Alert)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps cannot close the dialog; only its two buttons dismiss it.
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.attributes.gravity = Gravity.CENTER
        dialog.window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT


        // Lookups on the dialog work only after its content view is set.
        dialog.setContentView(R.layout.dialog_two_btn_layout)
        val title: TextView = dialog.findViewById(R.id.tv_two_btn_message_title)
        title.text = rootView.resources.getString(R.string.logout)

        val body: TextView = dialog.findViewById(R.id.tv_two_btn_message_body)
        body.text = rootView.resources.getString(R.string.logout_msg)

        dialog.findViewById<View>(R.id.btn_message_cancel)
            .setOnClickListener(SafeOnClickListener {
                dialog.dismiss()
            })

        dialog.findViewById<Button>(R.id.btn_message_confirm).text =
            rootView.resources.getString(R.string.logout)

        dialog.findViewById<View>(R.id.btn_message_confirm)
            .setOnClickListener(SafeOnClickListener {
                // The dialog closes before the callback runs.
                dialog.dismiss()
                onLogoutConfirmed()
            })

        dialog.show()
    }

}
