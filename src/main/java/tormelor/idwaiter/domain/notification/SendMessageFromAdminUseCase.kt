/*
 * Sends an admin message by packing clubId, text, type and group, in that order, into a
 * MessageFromAdminRequest for the controller.
 */
package tormelor.idwaiter.domain.notification

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.notification.MessageFromAdminRequest

class SendMessageFromAdminUseCase(private val controller: IdWaiterController) : ISendMessageFromAdminUseCase {
    override fun send(clubId: String, text: String, type: String, group: String) {
        controller.sendMessage(MessageFromAdminRequest(clubId, text, type, group))
    }

}
