/*
 * Removes messages by collecting the _id of each entry into one RemoveMessagesRequest sent to the
 * controller.
 */
package tormelor.idwaiter.domain.message

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.message.Messages
import tormelor.idwaiter.dto.message.RemoveMessagesRequest

class RemoveMessagesUseCase(private val controller: IdWaiterController) : IRemoveMessagesUseCase {
    override fun execute(messages: List<Messages?>) {
        // A null entry makes the !! throw NullPointerException before any request is built.
        controller.removeMessages(RemoveMessagesRequest(messages.map { it!!._id }))
    }
}
