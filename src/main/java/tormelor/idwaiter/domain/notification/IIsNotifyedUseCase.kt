/*
 * Contract for sending an IsNotifyedRequest, with no result returned.
 */
package tormelor.idwaiter.domain.notification

import tormelor.idwaiter.dto.user.notification.IsNotifyedRequest

interface IIsNotifyedUseCase {
    fun execute(isNotifyedRequest: IsNotifyedRequest)
}
