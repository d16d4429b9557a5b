/*
 * Contract for enabling push notifications, with no arguments or result.
 */
package tormelor.idwaiter.domain.notifications

interface IAllowPushNotificationUseCase {
    fun execute()
}
