/*
 * Calls the login controller's logout; no local data is touched here.
 */
package tormelor.idwaiter.domain.login

import tormelor.idwaiter.api.controllers.ILoginController

class LogoutFromServerUseCase(
	private val loginController: ILoginController
) : ILogoutFromServerUseCase {

	override fun execute() {
		loginController.logout()
	}
}
