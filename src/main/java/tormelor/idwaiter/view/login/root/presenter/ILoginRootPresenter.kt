/*
 * Screen events forwarded from the login root view to its presenter.
 */
package tormelor.idwaiter.view.login.root.presenter

interface ILoginRootPresenter {
    fun onNewMember()
    fun onReturningMember()
    fun onTermsAndConditions()
    fun onShortcodeEntered(shortcode: String)
}
