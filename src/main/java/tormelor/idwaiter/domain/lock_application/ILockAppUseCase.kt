/*
 * Declares one parameterless, result-less action that locks the app.
 */
package tormelor.idwaiter.domain.lock_application

interface ILockAppUseCase {
	fun execute()
}
