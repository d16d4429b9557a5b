/*
 * Operations the presenter uses to update the login form.
 */
package tormelor.idwaiter.view.login.returning_member.view

interface IReturningMemberView {

    fun setPasswordVisibility(isVisible: Boolean)

    fun setLoginBtnEnable(isEnable: Boolean)

    fun showErrorCredentials()
}
