/*
 * Declares the callbacks a registration screen forwards to its presenter: password visibility
 * toggles, field text changes and the register action.
 */
package tormelor.idwaiter.view.login.register.presenter

interface IRegisterPresenter {
    fun onShowPassword()
    fun onHidePassword()
    fun onShowVerifyPassword()
    fun onHideVerifyPassword()
    fun onRegister()
    fun onPasswordEntered(password: String)
    fun onVerifyPasswordEntered(passwordVerify: String)
    fun onEmailEntered(email: String)
    fun onVerifyEmailEntered(emailVerify: String)
}
