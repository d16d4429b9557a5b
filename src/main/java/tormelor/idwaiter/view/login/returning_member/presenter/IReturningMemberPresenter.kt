/*
 * Lists the user actions that the returning-member login screen reports: text entry, password
 * visibility, password reset, login and privacy policy.
 */
package tormelor.idwaiter.view.login.returning_member.presenter

interface IReturningMemberPresenter {

    fun onLoginEntered(email: String)

    fun onRecoveryLoginEntered(email: String)

    fun onPasswordEntered(password: String)

    fun onShowPassword()

    fun onHidePassword()

    fun onResetPassword()

    fun onLoginPressed()

    fun onSendPassword()

    fun onShowPrivacyPolicy()
}
