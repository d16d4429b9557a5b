/*
 * Declares a parameterless logout call; MultiLogoutUseCase lists it first among its actions.
 */
package tormelor.idwaiter.domain.login

interface ILogoutFromServerUseCase {
	fun execute()
}
