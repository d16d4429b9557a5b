/*
 * Reads the stored shortcode reply and saves its token. It then registers the typed email and
 * password together with that reply's user id and email-verified flag.
 */
package tormelor.idwaiter.domain.register

import tormelor.idwaiter.api.controllers.ILoginController
import tormelor.idwaiter.api.security.IAuthTokenRepository
import tormelor.idwaiter.data.repository.shortcode_register.IShortcodeRegisterRepository
import tormelor.idwaiter.dto.user.register.RegisterRequest
import tormelor.idwaiter.dto.user.register.RegisterUser

class UserRegisterUseCase(
	private val loginController: ILoginController,
	private val shortcodeRegisterRepository: IShortcodeRegisterRepository,
	private val tokenRepository: IAuthTokenRepository
) : IUserRegisterUseCase {

	override fun register(email: String, password: String) {
		val shortcodeResponse = shortcodeRegisterRepository.load()
		// The shortcode token authorises register_user and the card and member calls after it.
		tokenRepository.save(shortcodeResponse.token)
		// Only id and emailIsVerify are copied from this user.
		val user = shortcodeResponse.user
		// If this throws, the shortcode token stays saved and the exception reaches the caller.
		loginController.register(
			RegisterRequest(RegisterUser(email, password, id = user.id, email_is_verify = user.emailIsVerify))
		)
	}
}
