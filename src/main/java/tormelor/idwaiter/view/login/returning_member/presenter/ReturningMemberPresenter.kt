/*
 * Turns input from the returning-member login screen into view updates and use case calls. Each
 * text callback stores the latest value in a field and recomputes whether the matching button is
 * enabled. onLoginPressed and onSendPassword apply the same checks again before calling the login
 * or forgot-password use case. A successful login allows push notifications and then runs
 * launchNextScreen, while a failure shows an error on the relevant view and notifies the user. The
 * login fields and the recovery email are kept separately, feeding the main view and the reset
 * password view respectively.
 */
package tormelor.idwaiter.view.login.returning_member.presenter

import tormelor.idwaiter.api.exceptions.UserNotFoundException
import tormelor.idwaiter.api_retrofit2.exception.RequestFailedException
import tormelor.idwaiter.domain.login.IForgotPasswordUseCase
import tormelor.idwaiter.domain.login.IUserLoginUseCase
import tormelor.idwaiter.domain.notifications.IAllowPushNotificationUseCase
import tormelor.idwaiter.domain.notifications.INotifyUserUseCase
import tormelor.idwaiter.domain.verify.txt.Patterns
import tormelor.idwaiter.view.login.returning_member.view.IResetPasswordView
import tormelor.idwaiter.view.login.returning_member.view.IReturningMemberView
import tormelor.idwaiter.view.web_view_page.WebViewType
import tormelor.idwaiter.view.web_view_page.model.ILaunchWebViewScreenUseCase

class ReturningMemberPresenter(
  private val view: IReturningMemberView,
  private val resetPasswordView: IResetPasswordView,
  private val loginUseCase: IUserLoginUseCase,
  private val forgotPasswordUseCase: IForgotPasswordUseCase,
  private val notifyUserUseCase: INotifyUserUseCase,
  private val launchWebViewScreenUseCase: ILaunchWebViewScreenUseCase,
  private val allowPushNotificationUseCase: IAllowPushNotificationUseCase,
  private val launchNextScreen: () -> Unit
) : IReturningMemberPresenter {
  /**
   * These start empty, so both validity checks fail and both buttons stay disabled until input
   * arrives.
   */
  private var email = ""
  private var recoveryEmail = ""
  private var password = ""

  override fun onLoginEntered(email: String) {
    this.email = email
    checkAndSetLoginBtnEnable()
  }

  override fun onRecoveryLoginEntered(email: String) {
    this.recoveryEmail = email
    checkAndSetSendBtnEnable()
  }

  override fun onPasswordEntered(password: String) {
    this.password = password
    checkAndSetLoginBtnEnable()
  }

  override fun onShowPassword() = view.setPasswordVisibility(true)

  override fun onHidePassword() = view.setPasswordVisibility(false)

  override fun onResetPassword() = resetPasswordView.show()

  /**
   * Validity is checked again, so a call with invalid input does nothing; push notifications are
   * allowed and the next screen is launched only if login returns without throwing.
   */
  override fun onLoginPressed() {
    if (isCredentialsValid()) {
      try {
        loginUseCase.login(email, password)
        allowPushNotificationUseCase.execute()
        launchNextScreen()
      } catch (e: UserNotFoundException) {
        view.showErrorCredentials()
        notifyUserUseCase.execute()
      } catch (e: RequestFailedException) {
        view.showErrorCredentials()
        notifyUserUseCase.execute()
      }
    }
  }

  override fun onSendPassword() {
    if (isRecoveryEmailValid()) {
      try {
        forgotPasswordUseCase.execute(this.recoveryEmail)
        resetPasswordView.showSuccessMessage()
      } catch (e: UserNotFoundException) {
        resetPasswordView.showErrorCredentials()
        notifyUserUseCase.execute()
        // The exception is rethrown after the error feedback, so the caller also receives it.
        throw e
      }
    }
  }

  override fun onShowPrivacyPolicy() = launchWebViewScreenUseCase.execute(WebViewType.PRIVACY_POLICY)

  private fun checkAndSetLoginBtnEnable() = view.setLoginBtnEnable(isCredentialsValid())

  private fun checkAndSetSendBtnEnable() = resetPasswordView.setSendBtnEnable(isRecoveryEmailValid())

  /**
   * The password must be 8 to 20 characters long: 7 fails, 8 and 20 pass, and 21 fails.
   */
  private fun isCredentialsValid() = Patterns.EMAIL.matcher(email).matches() && password.length > 7 && password.length < 21

  private fun isRecoveryEmailValid() = Patterns.EMAIL.matcher(recoveryEmail).matches()
}
