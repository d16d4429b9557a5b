/*
 * Lists what a manage-account screen must show: an email, two notification flags, four password
 * error dialogs and one success message.
 */
package tormelor.idwaiter.view.home.ui.manage_account.view

interface IManageAccountView {
    fun setEmail(email: String)
    fun setNotifications(notifyedSms: Boolean, notifyedPush: Boolean)
    fun showEnterAllFieldsError()
    fun showPasswordsDontMatchError()
    fun showPasswordPatternError()
    fun showPasswordPreviouslyUsedError()
    fun showPasswordChangedSuccessMessage()
}
