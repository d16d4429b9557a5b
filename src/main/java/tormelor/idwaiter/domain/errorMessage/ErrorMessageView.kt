/*
 * Shows a message in a modal dialog built on whichever activity the repository currently returns.
 * The dialog's text view is filled with the message, and the dialog closes when the OK button is
 * pressed.
 */
package tormelor.idwaiter.domain.errorMessage

import android.app.Dialog
import android.view.View
import android.widget.TextView

import com.torlavio.mvpwraplib.view.IErrorMessageView

import tormelor.idwaiter.R
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.domain.viewUtils.dialog.IdWaiterDialogViewBuilder
import tormelor.idwaiter.navigation.currentContext.ICurrentActivityRepository

class ErrorMessageView(private val currentActivityRepository: ICurrentActivityRepository): IErrorMessageView {
    override fun show(msg: String) {
        val dialog: Dialog = IdWaiterDialogViewBuilder(currentActivityRepository.get()).build()
        // setContentView must run before the findViewById calls below, because those views exist
        // only after the layout is inflated into the dialog.
        dialog.setContentView(R.layout.dialog_layout)
        // The layout must contain tv_message_body as a TextView, or this lookup throws.
        val messageBody = dialog.findViewById<TextView>(R.id.tv_message_body)
        messageBody.text = msg
        val messageButton = dialog.findViewById<View>(R.id.btn_message_ok)
        messageButton.setOnClickListener(SafeOnClickListener(View.OnClickListener { dialog.dismiss() }))
        dialog.show()
    }
}
