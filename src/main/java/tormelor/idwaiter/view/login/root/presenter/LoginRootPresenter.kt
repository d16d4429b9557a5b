/*
 * Keeps the most recently typed shortcode and, on a new-member request, resolves it through the
 * login use case. It then saves the result and picks one of three navigation callbacks. The other
 * handlers only delegate to a callback or to the web view use case.
 */
package tormelor.idwaiter.view.login.root.presenter

import tormelor.idwaiter.api.exceptions.UserAlreadyExistException
import tormelor.idwaiter.data.repository.shortcode_register.IShortcodeRegisterRepository
import tormelor.idwaiter.domain.login.ILoginWithShortcodeUseCase
import tormelor.idwaiter.view.login.root.view.ILoginRootView
import tormelor.idwaiter.view.web_view_page.WebViewType
import tormelor.idwaiter.view.web_view_page.model.ILaunchWebViewScreenUseCase

class LoginRootPresenter(
    private val view: ILoginRootView,
    private val loginWithShortcodeUseCase: ILoginWithShortcodeUseCase,
    private val shortcodeRegisterRepository: IShortcodeRegisterRepository,
    private val launchWebViewScreenUseCase: ILaunchWebViewScreenUseCase,
    private val launchToNewMemberLoginPage: () -> Unit,
    private val launchToReturningMemberLoginPage: () -> Unit,
    private val launchToWrongShortcodePage: () -> Unit
) : ILoginRootPresenter {

    /**
     * Stays empty until onShortcodeEntered runs; an empty value blocks onNewMember.
     */
    private var shortcode: String = ""

    override fun onNewMember() {
        if (shortcode.isNotEmpty()) {
            try {
                // Runs synchronously on the caller's thread.
                val shortcodeRegister = loginWithShortcodeUseCase.execute(shortcode)
                shortcodeRegisterRepository.save(shortcodeRegister)
                launchToNewMemberLoginPage.invoke()
            } catch (error: UserAlreadyExistException) {
                launchToReturningMemberLoginPage.invoke()
            } catch (error: Exception) {
                launchToWrongShortcodePage.invoke()
            }
        } else {
            view.showShortcodeEmptyError()
        }
    }

    override fun onReturningMember() {
        launchToReturningMemberLoginPage.invoke()
    }

    override fun onTermsAndConditions() {
        launchWebViewScreenUseCase.execute(WebViewType.TERMS_AND_PRIVACY_POLICY)
    }

    /**
     * Overwritten on every edit; for example, typing "AB" and then deleting both characters leaves
     * "".
     */
    override fun onShortcodeEntered(shortcode: String) {
        this.shortcode = shortcode
    }

}
