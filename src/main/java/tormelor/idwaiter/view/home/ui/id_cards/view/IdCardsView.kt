/*
 * Android view for the ID-cards screen, wired up entirely in its init block. The init block sets
 * the toolbar buttons for logout and the card-holder page, the add-card button with a hand-drawn
 * pressed state that opens an input panel, and a RecyclerView fed by IdCardsClubListRVAdapter.
 * User actions go to the lambdas passed to the constructor. Only onLogoutConfirmed is kept as a
 * field, because the logout dialog needs it after init. The presenter pushes data back through
 * setIdCardClubs and showLogoutDialog.
 */
package tormelor.idwaiter.view.home.ui.id_cards.view

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tormelor.idwaiter.R
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.hideKeyboard
import tormelor.idwaiter.common.showKeyboard
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener

class IdCardsView(
    private val rootView: View,
    onLogoutPressed: ()->Unit,
    private val onLogoutConfirmed: ()->Unit,
    onClubSelected : (IMyClubDisplayModel) -> Unit,
    onSendShortCode : ()->Unit,
    launchToCardsPage : ()->Unit
) : IIdCardsView {

    private val rvIdCardsClubList     : RecyclerView
    private val idCardsClubListRVAdapter: IdCardsClubListRVAdapter

    init {
        rootView.apply {
            findViewById<ImageView>(R.id.iv_toolbar_left).setImageResource(R.drawable.ic_icon_logout)
            findViewById<ImageView>(R.id.iv_toolbar_right).setImageResource(R.drawable.ic_card_holder)
            findViewById<ImageView>(R.id.iv_toolbar_right).setOnClickListener { launchToCardsPage() }
            findViewById<TextView>(R.id.tv_toolbar_title).text = resources.getString(R.string.id_cards)

            // Pressed state is drawn by hand; releasing the button opens the add-card panel.
            findViewById<Button>(R.id.btn_id_cards_add_new_cards).setOnTouchListener { view, motionEvent ->
                when(motionEvent.action) {
                    // Returning true on ACTION_DOWN claims the gesture, so this listener also gets
                    // the matching ACTION_UP. It also keeps the Button's own touch handling from
                    // running.
                    MotionEvent.ACTION_DOWN -> {
                        findViewById<Button>(R.id.btn_id_cards_add_new_cards).setTextColor(resources.getColor(R.color.yellow_pushed, null))
                        findViewById<ImageView>(R.id.iv_id_cards_add_new_cards_left).setImageResource(R.drawable.ic_profile_pushed)
                        findViewById<ImageView>(R.id.iv_id_cards_add_new_cards_right).setImageResource(R.drawable.ic_icon_arrows_right_pushed)
                        return@setOnTouchListener true
                    }
                    MotionEvent.ACTION_UP -> {
                        findViewById<Button>(R.id.btn_id_cards_add_new_cards).setTextColor(resources.getColor(android.R.color.white, null))
                        findViewById<ImageView>(R.id.iv_id_cards_add_new_cards_left).setImageResource(R.drawable.ic_profile)
                        findViewById<ImageView>(R.id.iv_id_cards_add_new_cards_right).setImageResource(R.drawable.ic_icon_arrows_right)
                        // Shows the add-card panel, then focuses the shortcode field before asking
                        // for the keyboard, so typed input lands in that field.
                        findViewById<View>(R.id.inc_add_new_cards_layout).visible()
                        findViewById<EditText>(R.id.et_add_new_cards).requestFocus()
                        findViewById<EditText>(R.id.et_add_new_cards).showKeyboard()
                        return@setOnTouchListener true
                    }
                    else -> return@setOnTouchListener false
                }
            }

            findViewById<ImageView>(R.id.iv_toolbar_left).setOnClickListener { onLogoutPressed() }
            findViewById<Button>(R.id.btn_add_new_cards_cancel).setOnClickListener { hideAddNewCardLayout() }
            // Sends the shortcode first, then closes the panel and keyboard. Cancel only closes
            // them.
            findViewById<Button>(R.id.btn_add_new_cards_confirm).setOnClickListener { onSendShortCode(); hideAddNewCardLayout() }
        }
        // Starts with an empty list, so rows appear only once setIdCardClubs is called.
        idCardsClubListRVAdapter = IdCardsClubListRVAdapter(
            itemList = mutableListOf(),
            onClubSelected = onClubSelected
        )
        rvIdCardsClubList = rootView.findViewById<RecyclerView>(R.id.rv_id_cards_club_list).apply {
            layoutManager = LinearLayoutManager(rootView.context)
            adapter = idCardsClubListRVAdapter
        }
    }

    /**
     * The adapter's update method does not notify, so the notifyDataSetChanged call below is what
     * makes the RecyclerView redraw. It rebinds every row instead of animating individual changes.
     */
    override fun setIdCardClubs(updatedList: List<IMyClubDisplayModel>) {
        idCardsClubListRVAdapter.updateIdCardsClubList(updatedList)
        idCardsClubListRVAdapter.notifyDataSetChanged()
    }


    override fun showLogoutDialog(){
        // A new dialog is built on every call, and nothing keeps a reference to it after show().
        Dialog(rootView.context, R.style.Base_Theme_AppCompat_Dialog_Alert).apply {
            // This is requested before setContentView, because Android requires window features to
            // be set before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog is not cancelable, so the back key does not close it, and only the two
            // buttons dismiss it.
            setCancelable(false)
            // The window gets a transparent background, centered gravity and match-parent width,
            // so the dialog_two_btn_layout content decides what is drawn.
            window!!.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                attributes.gravity = Gravity.CENTER
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            }

            setContentView(R.layout.dialog_two_btn_layout)
            findViewById<TextView>(R.id.tv_two_btn_message_title).text = rootView.resources.getString(R.string.logout)
            findViewById<TextView>(R.id.tv_two_btn_message_body).text = rootView.resources.getString(R.string.logout_msg)
            findViewById<View>(R.id.btn_message_cancel).setOnClickListener(SafeOnClickListener(origin = {
                dismiss()
            }))
            // The confirm button reuses the logout string as its label and dismisses the dialog
            // before calling onLogoutConfirmed, so the dialog is already closed when logout
            // starts.
            findViewById<Button>(R.id.btn_message_confirm).apply {
                text = rootView.resources.getString(R.string.logout)
                setOnClickListener(SafeOnClickListener (origin = {
                    dismiss()
                    onLogoutConfirmed()
                }))
            }

            show()
        }
    }

    /**
     * Used by both the cancel and confirm buttons, so the panel goes away and the keyboard hides
     * whichever one is pressed.
     */
    private fun hideAddNewCardLayout() {
        rootView.findViewById<View>(R.id.inc_add_new_cards_layout).gone()
        rootView.hideKeyboard()
    }
}
