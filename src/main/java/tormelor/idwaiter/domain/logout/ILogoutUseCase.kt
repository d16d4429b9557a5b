/*
 * Declares a single logout action; MultiLogoutUseCase implements it.
 */
package tormelor.idwaiter.domain.logout

interface ILogoutUseCase {
	fun logout()
}
