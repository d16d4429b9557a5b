/*
 * Sends the given IsNotifyedRequest to the controller's isNotifyed as is; nothing is returned.
 */
package tormelor.idwaiter.domain.notification

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.user.notification.IsNotifyedRequest

class IsNotifyedUseCase(private val controller: IdWaiterController) : IIsNotifyedUseCase {
    override fun execute(isNotifyedRequest: IsNotifyedRequest) {
        controller.isNotifyed(isNotifyedRequest)
    }
}
