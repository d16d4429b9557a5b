/*
 * Shows lock-screen passcode progress by switching the selection state of a fixed list of
 * indicator views. When the passcode is wrong, it shows a dialog, and tapping OK on that dialog
 * clears every indicator.
 */
package tormelor.idwaiter.view.lock_page.view

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.TextView

import tormelor.idwaiter.R
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.domain.viewUtils.dialog.IdWaiterDialogViewBuilder
import tormelor.idwaiter.view.home.ui.passcode.view.ISetupPasscodeView

class LockView(
    private val activity: Activity,
    private val indicatorsList: List<ISetupPasscodeView.IPasscodeIndicatorView>
) : ILockView {

    override fun resetPasscodeIndicators() {
        indicatorsList.forEach { it.setSelection(false) }
    }

    /**
     * The position is used directly as a list index, so it must be in the range 0 until
     * indicatorsList.size, or the lookup throws.
     */
    override fun addPasscodeIndicator(position: Int) {
        indicatorsList[position].setSelection(true)
    }

    override fun deletePasscodeIndicator(position: Int) {
        indicatorsList[position].setSelection(false)
    }

    override fun showWrongPasscodeErrorMessage() {
        val title = activity.resources.getString(R.string.oops)
        val message = activity.resources.getString(R.string.incorrect_passcode)
        // The indicators are cleared only after the user taps OK, not when the dialog first
        // appears.
        showDialog(title, message) { resetPasscodeIndicators() }
    }

    private fun showDialog(title: String, message: String, action: () -> Unit = {}) {
        val dialog: Dialog = IdWaiterDialogViewBuilder(activity).build()
        dialog.setContentView(R.layout.dialog_change_password_layout)

        val tvTitle = dialog.findViewById<TextView>(R.id.tv_message_title)
        tvTitle.text = title

        val tvBody = dialog.findViewById<TextView>(R.id.tv_message_body)
        tvBody.text = message

        val okBtn = dialog.findViewById<View>(R.id.btn_message_ok)
        // The button dismisses the dialog first and then runs action. With the default no-op
        // action, tapping OK only closes the dialog.
        okBtn.setOnClickListener(SafeOnClickListener {
            dialog.dismiss()
            action.invoke()
        })
        dialog.show()
    }
}
