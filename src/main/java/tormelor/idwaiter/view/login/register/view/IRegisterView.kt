/*
 * Declares what the registration presenter can ask of the screen: masking of the two password
 * fields, one error dialog per validation failure, and a progress overlay.
 */
package tormelor.idwaiter.view.login.register.view

interface IRegisterView {

    fun setPasswordVisibility(isVisible: Boolean)
    fun setPasswordVerifyVisibility(isVisible: Boolean)
    fun showPasswordsDontMatchError()
    fun showPasswordPatternError()
    fun showEnterAllFieldsError()
    fun showEmailsPatternError()
    fun showEmailsDontMatchError()
    fun showEmailAlreadyUsedError()
    fun showProgressBar()
    fun hideProgressBar()
}
