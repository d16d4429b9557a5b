package tormelor.idwaiter.domain.register

/**
 * Creates the account for the member found by the stored shortcode.
 */
interface IUserRegisterUseCase {
	/**
	 * Relies on a shortcode response having been stored before it is called.
	 */
	fun register(email: String, password: String)
}
