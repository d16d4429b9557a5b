/*
 * Lists the user actions the settings screen forwards to its presenter, one method per tap or
 * lifecycle event.
 */
package tormelor.idwaiter.view.home.ui.more.presenter

interface IMorePresenter {
    fun onResume()
    fun onLogoutPressed()
    fun onLogoutConfirmed()
    fun onLaunchToManageAccountPage()
    fun onLaunchToPasscodePage()
    fun onRateUs()
    fun onRecommendUs()
    fun onHelp()
    fun onAbout()
    fun onTermsAndConditions()
}
