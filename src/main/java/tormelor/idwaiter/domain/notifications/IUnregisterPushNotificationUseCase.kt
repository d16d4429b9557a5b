/*
 * Contract for unregistering push notifications, then running the given follow-up actions.
 */
package tormelor.idwaiter.domain.notifications

interface IUnregisterPushNotificationUseCase {
    fun execute(actions: List<() -> Unit>)
}
