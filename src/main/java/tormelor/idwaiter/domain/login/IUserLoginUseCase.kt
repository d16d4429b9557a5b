/*
 * Declares logging in with an email and password, returning nothing.
 */
package tormelor.idwaiter.domain.login

interface IUserLoginUseCase {
	fun login(email: String, password: String)
}
