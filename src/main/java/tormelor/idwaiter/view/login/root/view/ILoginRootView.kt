/*
 * Contract for reporting login failures: an empty shortcode, an unknown member, or a server
 * message.
 */
package tormelor.idwaiter.view.login.root.view

interface ILoginRootView {
    fun showShortcodeEmptyError()
    fun showMemberNotFoundError()
    fun showServerError(message: String)
}
