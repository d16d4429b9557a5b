/*
 * Declares logging in with a token string, with no returned result.
 */
package tormelor.idwaiter.domain.login

interface ILoginByTokenUseCase {
	fun login(token: String)
}
