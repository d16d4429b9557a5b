/*
 * Declares logging in with a short code, returning the login response.
 */
package tormelor.idwaiter.domain.login

import tormelor.idwaiter.dto.user.login.LoginWithShortcodeResponse

interface ILoginWithShortcodeUseCase {
	fun execute(shortCode: String): LoginWithShortcodeResponse
}
