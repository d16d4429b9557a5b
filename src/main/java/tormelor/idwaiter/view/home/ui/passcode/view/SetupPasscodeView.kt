/*
 * Drives a passcode setup screen on an Activity: the prompt text, a row of digit indicators,
 * toolbar back handling, a remove-passcode link and modal result dialogs. Indicators are addressed
 * by index into the supplied list. Every error or success message goes through one shared dialog
 * helper whose OK button runs a follow-up action: error dialogs reset the indicators, and success
 * dialogs call onBack. The init block looks up toolbar and link views once, so the Activity's
 * layout must already hold them when this is constructed.
 */
package tormelor.idwaiter.view.home.ui.passcode.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import tormelor.idwaiter.R
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.domain.viewUtils.dialog.IdWaiterDialogViewBuilder

class SetupPasscodeView(
    private val activity: Activity,
    private val indicatorsList: List<ISetupPasscodeView.IPasscodeIndicatorView>,
    private val infoTitle: TextView,
    private val onBack: () -> Unit,
    private val onRemovePasscode: () -> Unit
) : ISetupPasscodeView {


    /**
     * Looked up once at construction and reused by both the click wiring in init and
     * removePasscodeEnabled.
     */
    private val tvRemovePasscode = activity.findViewById<TextView>(R.id.tv_passcode_remove)

    init {
        activity.findViewById<ImageView>(R.id.iv_toolbar_left).setImageResource(R.drawable.ic_icon_back_blue)
        activity.findViewById<TextView>(R.id.tv_toolbar_title).apply {
            // The toolbar title is always the create text, whatever mode is shown later; the mode
            // methods only change infoTitle.
            text = activity.resources.getString(R.string.create_passcode)
        }

        activity.findViewById<ImageView>(R.id.iv_toolbar_left).setOnClickListener {
            onBack()
        }

        tvRemovePasscode.setOnClickListener {
            onRemovePasscode()
        }
    }

    override fun showCreateMode() {
        infoTitle.setText(R.string.lock_title_create)
    }

    override fun showChangeMode() {
        infoTitle.setText(R.string.lock_title_enter)
    }

    override fun showConfirmMode() {
        infoTitle.setText(R.string.lock_title_confirm)
    }

    /**
     * position must be in 0 until indicatorsList.size, or the list access throws
     * IndexOutOfBoundsException; with four indicators, the valid positions are 0 to 3.
     */
    override fun addPasscodeIndicator(position: Int) {
        indicatorsList[position].setSelection(true)
    }


    override fun deletePasscodeIndicator(position: Int) {
        indicatorsList[position].setSelection(false)
    }


    override fun resetPasscodeIndicators() {
        for (indicator in indicatorsList) {
            indicator.setSelection(false)
        }
    }


    override fun showWrongPasscodeErrorMessage() {

        // Marks every indicator as an error first; the dialog's OK action then resets them, which
        // replaces the error drawable with the inactive one.
        for (indicator in indicatorsList) {
            indicator.setError(true)
        }

        val title = activity.resources.getString(R.string.oops)
        val msg = activity.resources.getString(R.string.lock_passcode_not_match)
        showDialog(title, msg) { resetPasscodeIndicators() }
    }


    override fun showPasscodeCreateSuccessView() {
        val title = activity.resources.getString(R.string.success)
        val message = activity.resources.getString(R.string.passcode_created)
        showDialog(title, message) { onBack() }
    }

    /**
     * Unlike the mismatch case, the indicators are not switched to the error drawable before this
     * dialog appears.
     */
    override fun showWrongOldPasscodeErrorMessage() {
        val title = activity.resources.getString(R.string.oops)
        val msg = activity.resources.getString(R.string.incorrect_passcode)
        showDialog(title, msg) { resetPasscodeIndicators() }
    }

    override fun showPasscodeRemoveSuccessView() {
        val title = activity.resources.getString(R.string.success)
        val message = activity.resources.getString(R.string.passcode_removed)
        showDialog(title, message) { onBack() }

    }

    override fun removePasscodeEnabled() {
        tvRemovePasscode.visible()
    }

    private fun showDialog(
        title: String, text: String,
        action: () -> Unit = {}
    ) {
        val dialog = IdWaiterDialogViewBuilder(activity).build()
        dialog.setContentView(R.layout.dialog_change_password_layout)
        dialog.findViewById<TextView>(R.id.tv_message_title).text = title
        dialog.findViewById<TextView>(R.id.tv_message_body).text = text
        // Dismissing before running the action means onBack or the indicator reset runs with the
        // dialog already closed.
        dialog.findViewById<View>(R.id.btn_message_ok).setOnClickListener(SafeOnClickListener {
            dialog.dismiss()
            action()
        })
        dialog.show()
    }
}
