/*
 * Contract for removing a list of messages, whose entries may be null.
 */
package tormelor.idwaiter.domain.message

import tormelor.idwaiter.dto.message.Messages

interface IRemoveMessagesUseCase {
    fun execute(messages: List<Messages?>)
}
