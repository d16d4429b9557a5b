/*
 * Fetches the user's messages for one page by forwarding offset and limit unchanged to the
 * controller.
 */
package tormelor.idwaiter.domain.message

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.message.MessagesResponse

class GetMyMessagesUseCase(private val controller: IdWaiterController) : IGetMyMessagesUseCase {
    override fun get(offset: Int, limit: Int): MessagesResponse = controller.getMyMessages(offset, limit)
}
