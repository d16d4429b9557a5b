/*
 * Implements the registration screen's display side over views handed in by the caller. The two
 * visibility methods swap a field's masking transformation, flip which of its paired show/hide
 * icons is visible, then move the cursor to the end. Each error method loads a title and a message
 * from string resources and passes them to showDialog. showDialog builds a dialog, fills a fixed
 * layout and wires its OK button to dismiss it. The progress methods show or hide a background
 * view and a progress bar together.
 */
package tormelor.idwaiter.view.login.register.view

import android.app.Dialog
import android.content.Context
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import tormelor.idwaiter.R
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.domain.viewUtils.dialog.IdWaiterDialogViewBuilder

class RegisterView(
        private val context: Context,
        private val etRegisterMemberPassword: EditText,
        private val etRegisterMemberVerifyPassword: EditText,
        private val ivRegisterMemberShowPassword: ImageView,
        private val ivRegisterMemberHidePassword: ImageView,
        private val ivRegisterMemberShowVerifyPassword: ImageView,
        private val ivRegisterMemberHideVerifyPassword: ImageView,
        private val vRegisterPbBackground: View,
        private val pbRegisterPbBackground: ProgressBar
) : IRegisterView {

    override fun setPasswordVisibility(isVisible: Boolean) {
        if (isVisible) {
            // A null transformation shows the text in plain form, while
            // PasswordTransformationMethod masks it.
            etRegisterMemberPassword.transformationMethod = null
            ivRegisterMemberHidePassword.visibility = View.VISIBLE
            // Only one icon of the pair is visible at a time. INVISIBLE keeps the hidden icon's
            // space in the layout.
            ivRegisterMemberShowPassword.visibility = View.INVISIBLE
        } else {
            etRegisterMemberPassword.transformationMethod = PasswordTransformationMethod()
            ivRegisterMemberHidePassword.visibility = View.INVISIBLE
            ivRegisterMemberShowPassword.visibility = View.VISIBLE
        }
        // Setting the transformation can move the cursor, so it is put back after the last
        // character, for example index 8 for an 8-character password.
        etRegisterMemberPassword.setSelection(etRegisterMemberPassword.text.length)
    }

    /**
     * Mirrors setPasswordVisibility for the verify field and its own icon pair.
     */
    override fun setPasswordVerifyVisibility(isVisible: Boolean) {
        if (isVisible) {
            etRegisterMemberVerifyPassword.transformationMethod = null
            ivRegisterMemberHideVerifyPassword.visibility = View.VISIBLE
            ivRegisterMemberShowVerifyPassword.visibility = View.INVISIBLE
        } else {
            etRegisterMemberVerifyPassword.transformationMethod =
                    PasswordTransformationMethod()
            ivRegisterMemberHideVerifyPassword.visibility = View.INVISIBLE
            ivRegisterMemberShowVerifyPassword.visibility = View.VISIBLE
        }
        etRegisterMemberVerifyPassword.setSelection(etRegisterMemberVerifyPassword.text.length)
    }

    override fun showPasswordsDontMatchError() {
        // Every error except the email-already-used one shares this please_fill_all_fields title,
        // and only the message differs.
        val title = context.resources.getString(R.string.please_fill_all_fields)
        val message = context.resources.getString(R.string.passwords_dont_match)

        showDialog(title, message)
    }

    override fun showPasswordPatternError() {
        val title = context.resources.getString(R.string.please_fill_all_fields)
        val message = context.resources.getString(R.string.pass_pattern_error)

        showDialog(title, message)
    }

    override fun showEnterAllFieldsError() {
        val title = context.resources.getString(R.string.please_fill_all_fields)
        val message = context.resources.getString(R.string.please_enter_email_and_password)

        showDialog(title, message)
    }

    override fun showEmailsPatternError() {
        val title = context.resources.getString(R.string.please_fill_all_fields)
        val message = context.resources.getString(R.string.email_pattern_error)

        showDialog(title, message)
    }

    override fun showEmailsDontMatchError() {
        val title = context.resources.getString(R.string.please_fill_all_fields)
        val message = context.resources.getString(R.string.Emails_dont_match)

        showDialog(title, message)
    }

    override fun showEmailAlreadyUsedError() {
        // The only error with its own title, shown after validation has passed and registration
        // reports the email as taken.
        val title = context.resources.getString(R.string.can_not_register_user)
        val message = context.resources.getString(R.string.email_already_used)

        showDialog(title, message)
    }

    override fun showProgressBar() {
        // The background view and the progress bar are always toggled together, so they never show
        // apart from each other.
        vRegisterPbBackground.visible();  pbRegisterPbBackground.visible()
    }

    override fun hideProgressBar() {
        vRegisterPbBackground.gone();  pbRegisterPbBackground.gone()
    }

    /**
     * action defaults to a no-op, and no caller here passes one, so OK only dismisses the dialog.
     */
    private fun showDialog(
            title: String,
            message: String,
            action: () -> Unit = {}
    ) {
        val dialog: Dialog = IdWaiterDialogViewBuilder(context).build()
        // The layout must contain the three ids looked up below: the title, the body and the OK
        // button.
        dialog.setContentView(R.layout.dialog_change_password_layout)
        dialog.findViewById<TextView>(R.id.tv_message_title).text = title
        dialog.findViewById<TextView>(R.id.tv_message_body).text = message
        dialog.findViewById<View>(R.id.btn_message_ok).setOnClickListener(
                SafeOnClickListener(
                        View.OnClickListener {
                            // The dialog is dismissed before the action runs.
                            dialog.dismiss()
                            action()
                        }
                )
        )
        // Each call builds a new dialog and does nothing to any earlier one, so repeated calls
        // stack dialogs.
        dialog.show()
    }
}
