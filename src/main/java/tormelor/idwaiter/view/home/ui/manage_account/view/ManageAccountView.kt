/*
 * Wires a manage-account layout inside rootView to the constructor callbacks and implements
 * IManageAccountView on it. User input goes out through the callbacks: the toolbar icon calls
 * onBack, the button calls onChangePassword, and each password field sends its whole text on every
 * change. Results come back in through the interface methods, which set the email, set the switch
 * states or open a dialog. The switches report nothing until setNotifications has run, because
 * their listeners are attached there. Each dialog is built fresh from the same layout, and only
 * the success dialog runs onLogout when its OK button is pressed.
 */
package tormelor.idwaiter.view.home.ui.manage_account.view

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import tormelor.idwaiter.R
import tormelor.idwaiter.androidcommonutils.view.EmptyTextWatcher
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.domain.viewUtils.dialog.IdWaiterDialogViewBuilder

class ManageAccountView(
    private val rootView: View,
    onPasswordEntered: (String) -> Unit,
    onPasswordRepeatEntered: (String) -> Unit,
    private val onNotificationChanged: (sms: Boolean, push: Boolean) -> Unit,
    private val onLogout: () -> Unit,
    onChangePassword: () -> Unit,
    onBack: () -> Unit
) : IManageAccountView {
    /**
     * All three views are looked up once, at construction, so rootView must already be inflated
     * with these ids.
     */
    private val tvMemberAccountEmail: TextView = rootView.findViewById(R.id.tv_member_account_email)
    private val cbMemberAccountNotificationText: SwitchCompat =
        rootView.findViewById(R.id.cb_member_account_notification_text)
    private val cbMemberAccountNotificationPush: SwitchCompat =
        rootView.findViewById(R.id.cb_member_account_notification_push)

    init {
        rootView.findViewById<ImageView>(R.id.iv_toolbar_left)
            .setImageResource(R.drawable.ic_icon_back_blue)
        // The let block ignores its receiver and just returns the string resource.
        rootView.findViewById<TextView>(R.id.tv_toolbar_title).text = rootView.let {
            rootView.resources.getString(R.string.manage_account)
        }
        rootView.findViewById<ImageView>(R.id.iv_toolbar_left).setOnClickListener { onBack() }

        rootView.findViewById<EditText>(R.id.et_member_account_password)
            .addTextChangedListener(object : EmptyTextWatcher() {
                // Sends the full current text, not the change; clearing the field sends "".
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    onPasswordEntered(s.toString())
                }
            })

        rootView.findViewById<EditText>(R.id.member_account_password_repeat)
            .addTextChangedListener(object : EmptyTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    onPasswordRepeatEntered(s.toString())
                }
            })
        rootView.findViewById<Button>(R.id.btn_member_account_change_password)
            .setOnClickListener { onChangePassword() }
    }

    override fun setEmail(email: String) {
        tvMemberAccountEmail.text = email
    }

    /**
     * The states are set before the listeners are attached, so this first assignment does not call
     * onNotificationChanged. A later call still changes the states while the previous listeners
     * are attached, and then replaces them.
     */
    override fun setNotifications(notifyedSms: Boolean, notifyedPush: Boolean) {
        cbMemberAccountNotificationText.isChecked = notifyedSms
        cbMemberAccountNotificationPush.isChecked = notifyedPush

        // Each switch reports both flags by reading the other switch's current state. For example,
        // with SMS on and push off, turning push on calls onNotificationChanged(true, true).
        cbMemberAccountNotificationText.setOnCheckedChangeListener { _, isChecked ->
            onNotificationChanged(isChecked, cbMemberAccountNotificationPush.isChecked)
        }
        cbMemberAccountNotificationPush.setOnCheckedChangeListener { _, isChecked ->
            onNotificationChanged(cbMemberAccountNotificationText.isChecked, isChecked)
        }
    }

    override fun showEnterAllFieldsError() {
        val title = rootView.resources.getString(R.string.cant_change_password)
        val body = rootView.resources.getString(R.string.please_enter_all_fields)
        showDialog(title, body)
    }

    override fun showPasswordsDontMatchError() {
        val title = rootView.resources.getString(R.string.cant_change_password)
        val body = rootView.resources.getString(R.string.passwords_dont_match)
        showDialog(title, body)
    }

    override fun showPasswordPatternError() {
        val title = rootView.resources.getString(R.string.cant_change_password)
        val body = rootView.resources.getString(R.string.password_pattern_error)
        showDialog(title, body)
    }

    override fun showPasswordPreviouslyUsedError() {
        val title = rootView.resources.getString(R.string.cant_change_password)
        val body = rootView.resources.getString(R.string.password_previously_used)
        showDialog(title, body)
    }

    /**
     * Unlike the error dialogs, pressing OK here calls onLogout and then dismisses the dialog.
     */
    override fun showPasswordChangedSuccessMessage() {
        val title = rootView.resources.getString(R.string.password_changed)
        val body = rootView.resources.getString(R.string.empty_text)
        showDialog(title, body, onLogout)
    }

    /**
     * The action defaults to a no-op and runs before the dialog is dismissed.
     */
    private fun showDialog(title: String, message: String, action: () -> Unit = {}) {
        val dialog =
            IdWaiterDialogViewBuilder(rootView.context).build()
        // The layout must contain the title, body and OK ids used below.
        dialog.setContentView(R.layout.dialog_change_password_layout)
        dialog.findViewById<TextView>(R.id.tv_message_title).text = title
        dialog.findViewById<TextView>(R.id.tv_message_body).text = message
        dialog.findViewById<View>(R.id.btn_message_ok).setOnClickListener(
            SafeOnClickListener {
                action()
                dialog.dismiss()
            }
        )

        dialog.show()
    }
}
