/*
 * Contract for a view that is given lists of message display models or asked to refresh them.
 */
package tormelor.idwaiter.view.home.ui.messages.view

import tormelor.idwaiter.view.home.ui.messages.view.dm.IMessageDisplayModel

interface IMessagesView {

    fun updateMessages(items: List<IMessageDisplayModel>, isReset: Boolean)

    fun refreshMessages()
}
