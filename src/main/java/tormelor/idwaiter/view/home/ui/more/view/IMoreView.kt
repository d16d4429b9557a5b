/*
 * Display operations the presenter drives: the logout confirmation and the passcode row's label.
 */
package tormelor.idwaiter.view.home.ui.more.view

interface IMoreView {
    fun showLogoutDialog()
    fun setCreatePasscodeMode()
    fun setChangePasscodeMode()
}
