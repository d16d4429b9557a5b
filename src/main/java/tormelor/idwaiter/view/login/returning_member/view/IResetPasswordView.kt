/*
 * Operations the presenter uses to drive the reset password panel.
 */
package tormelor.idwaiter.view.login.returning_member.view

interface IResetPasswordView {

    fun show()

    fun dismiss()

    fun setSendBtnEnable(isEnable: Boolean)

    fun showSuccessMessage()

    fun showErrorCredentials()
}
