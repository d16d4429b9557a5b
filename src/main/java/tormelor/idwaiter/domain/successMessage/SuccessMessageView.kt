/*
 * Each show call builds a new dialog on the current activity, fills in its text and closes it from
 * the OK button.
 */
package tormelor.idwaiter.domain.successMessage

import android.app.Dialog
import android.view.View
import android.widget.TextView

import tormelor.idwaiter.R
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.domain.viewUtils.dialog.IdWaiterDialogViewBuilder
import tormelor.idwaiter.navigation.currentContext.ICurrentActivityRepository

class SuccessMessageView(private val currentActivityRepository: ICurrentActivityRepository): ISuccessMessageView {
    override fun show(msg: String) {
        // Uses whatever activity the repository holds as the dialog's context.
        val dialog: Dialog = IdWaiterDialogViewBuilder(currentActivityRepository.get()).build()
        // The layout must be set first, because findViewById finds nothing before it.
        dialog.setContentView(R.layout.dialog_layout)
        val messageBody = dialog.findViewById<TextView>(R.id.tv_message_body)
        messageBody.text = msg
        val messageButton = dialog.findViewById<View>(R.id.btn_message_ok)
        messageButton.setOnClickListener(SafeOnClickListener(View.OnClickListener { dialog.dismiss() }))
        dialog.show()
    }
}
