/*
 * Logs in with a token through the login controller, then stores the returned token and user in
 * their repositories.
 */
package tormelor.idwaiter.domain.login

import tormelor.idwaiter.api.controllers.ILoginController
import tormelor.idwaiter.api.security.IAuthTokenRepository
import tormelor.idwaiter.data.repository.user.IUserRepository
import tormelor.idwaiter.dto.user.login.LoginByTokenRequest

class LoginByTokenUseCase(
	private val loginController: ILoginController,
	private val tokenRepository: IAuthTokenRepository,
	private val userRepository: IUserRepository
) : ILoginByTokenUseCase {

	override fun login(token: String) {
		val result = this.loginController.loginByToken(LoginByTokenRequest(token))
		// The saves run only after the login call returns, so a failed login stores nothing; the
		// token is saved before the user.
		this.tokenRepository.save(result.token)
		this.userRepository.save(result.user)
	}
}
