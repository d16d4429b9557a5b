/*
 * Logs in with an email and password, then saves the returned token and user, the same steps
 * LoginByTokenUseCase takes.
 */
package tormelor.idwaiter.domain.login

import tormelor.idwaiter.api.controllers.ILoginController
import tormelor.idwaiter.api.security.IAuthTokenRepository
import tormelor.idwaiter.data.repository.user.IUserRepository
import tormelor.idwaiter.dto.user.login.LoginRequest

class UserLoginUseCase(
	private val loginController: ILoginController,
	private val tokenRepository: IAuthTokenRepository,
	private val userRepository: IUserRepository
) : IUserLoginUseCase {

	override fun login(email: String, password: String) {
		val result = loginController.login(LoginRequest(email, password))
		// Reached only when login succeeds; the token is stored before the user, so a failing user
		// save leaves the token saved.
		tokenRepository.save(result.token)
		userRepository.save(result.user)
	}
}
