/*
 * Contract for fetching one page of messages by offset and limit.
 */
package tormelor.idwaiter.domain.message

import tormelor.idwaiter.dto.message.MessagesResponse

interface IGetMyMessagesUseCase {
    fun get(offset: Int, limit: Int): MessagesResponse
}
