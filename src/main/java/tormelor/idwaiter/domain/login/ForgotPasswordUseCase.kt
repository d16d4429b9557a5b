/*
 * Wraps an email in a reset-password request and sends it through the login controller; the email
 * is passed on without checks.
 */
package tormelor.idwaiter.domain.login

import tormelor.idwaiter.api.controllers.ILoginController
import tormelor.idwaiter.dto.user.login.ResetPasswordRequest

class ForgotPasswordUseCase(
	private val loginController: ILoginController
) : IForgotPasswordUseCase {
	
	override fun execute(email: String) {
		this.loginController.resetPasswordRequest(
			ResetPasswordRequest(email)
		)
	}
}
