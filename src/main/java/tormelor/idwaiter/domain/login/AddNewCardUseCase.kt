/*
 * Exchanges a short code for an auth response, then fetches and returns the member for that
 * response.
 */
package tormelor.idwaiter.domain.login

import tormelor.idwaiter.api.controllers.ILoginController
import tormelor.idwaiter.dto.user.login.AuthWithShortcodeRequest
import tormelor.idwaiter.dto.user.member.MemberResponse

class AddNewCardUseCase(
	private val loginController: ILoginController
) : IAddNewCardUseCase {

	override fun execute(shortCode: String): MemberResponse {
		val response = loginController.authWithShortCode(AuthWithShortcodeRequest(shortCode))
		// Controller errors from either call propagate, since nothing is caught.
		return this.loginController.getMember(response)
	}
}
