/*
 * Presenter for the settings screen that turns each event into a single call on the view, a use
 * case, the passcode repository, the recommend model or a navigation lambda supplied by the
 * caller. Its only state-dependent choice is in onResume, which picks the passcode row label.
 * Logout takes two steps: onLogoutPressed only asks the view for a confirmation dialog, and logout
 * runs only from onLogoutConfirmed.
 */
package tormelor.idwaiter.view.home.ui.more.presenter

import tormelor.idwaiter.data.repository.passcode.IPasscodeRepository
import tormelor.idwaiter.domain.logout.ILogoutUseCase
import tormelor.idwaiter.view.home.ui.more.model.IRecommendUs
import tormelor.idwaiter.view.home.ui.more.view.IMoreView
import tormelor.idwaiter.view.web_view_page.WebViewType
import tormelor.idwaiter.view.web_view_page.model.ILaunchWebViewScreenUseCase

class MorePresenter(
    private val view: IMoreView,
    private val logoutUseCase: ILogoutUseCase,
    private val launchWebViewScreenUseCase: ILaunchWebViewScreenUseCase,
    private val passCodeRepository: IPasscodeRepository,
    private val launchToRateUsPage: () -> Unit,
    private val recommendUs: IRecommendUs,
    private val launchToManageAccountPage: () -> Unit,
    private val launchToPasscodePage: () -> Unit,
    private val launchToAboutPage: () -> Unit
) : IMorePresenter {

    override fun onResume() {
        // Runs on every resume, so the label reflects a passcode created or removed on the
        // passcode page. A null or empty stored value counts as no passcode.
        if (passCodeRepository.load().isNullOrEmpty()) view.setCreatePasscodeMode() else view.setChangePasscodeMode()
    }

    override fun onLogoutPressed() {
        view.showLogoutDialog()
    }

    override fun onLogoutConfirmed() {
        logoutUseCase.logout()
    }

    override fun onLaunchToManageAccountPage() {
        launchToManageAccountPage()
    }

    override fun onLaunchToPasscodePage() {
        launchToPasscodePage()
    }

    override fun onRateUs() {
        launchToRateUsPage()
    }

    override fun onRecommendUs() {
        recommendUs.recommend()
    }

    override fun onHelp() {
        launchWebViewScreenUseCase.execute(WebViewType.HELP)
    }

    override fun onAbout() {
        launchToAboutPage()
    }

    override fun onTermsAndConditions() {
        launchWebViewScreenUseCase.execute(WebViewType.TERMS_AND_PRIVACY_POLICY)
    }
}
