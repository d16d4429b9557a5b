/*
 * Wraps a short code in the same request type AddNewCardUseCase uses and returns the controller's
 * response as is; unlike the token and password logins, it stores nothing.
 */
package tormelor.idwaiter.domain.login

import tormelor.idwaiter.api.controllers.ILoginController
import tormelor.idwaiter.dto.user.login.AuthWithShortcodeRequest
import tormelor.idwaiter.dto.user.login.LoginWithShortcodeResponse

class LoginWithShortcodeUseCase(
	private val loginController: ILoginController
) : ILoginWithShortcodeUseCase {

	override fun execute(shortCode: String): LoginWithShortcodeResponse {
		return this.loginController.loginWithShortCode(AuthWithShortcodeRequest(shortCode))
	}
}
