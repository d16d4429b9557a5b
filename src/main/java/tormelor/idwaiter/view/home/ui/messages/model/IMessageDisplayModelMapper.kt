/*
 * Turns one page of messages into display models; isReset marks a load that starts a fresh list.
 */
package tormelor.idwaiter.view.home.ui.messages.model

import tormelor.idwaiter.dto.message.Messages
import tormelor.idwaiter.view.home.ui.messages.view.dm.IMessageDisplayModel

interface IMessageDisplayModelMapper {
    fun map(messages: List<Messages>, isReset: Boolean): List<IMessageDisplayModel>
}
