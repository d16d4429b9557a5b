/*
 * Declares one call that starts a password reset for an email.
 */
package tormelor.idwaiter.domain.login

interface IForgotPasswordUseCase {
	fun execute(email: String)
}
