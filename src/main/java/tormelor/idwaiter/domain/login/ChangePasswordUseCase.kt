/*
 * Forwards a ready-built change-password request to the login controller; nothing is returned, and
 * any error from the call reaches the caller.
 */
package tormelor.idwaiter.domain.login

import tormelor.idwaiter.api.controllers.ILoginController
import tormelor.idwaiter.dto.user.login.ChangePasswordRequest

class ChangePasswordUseCase(
	private val loginController: ILoginController
) : IChangePasswordUseCase {

	override fun execute(changePasswordRequest: ChangePasswordRequest) {
		this.loginController.changePassword(changePasswordRequest)
	}
}
