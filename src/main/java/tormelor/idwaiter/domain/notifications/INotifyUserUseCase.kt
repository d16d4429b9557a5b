/*
 * Contract for notifying the user, with no arguments or result.
 */
package tormelor.idwaiter.domain.notifications

interface INotifyUserUseCase {
    fun execute()
}
