/*
 * Gets user actions and counter changes from the messages screen and turns them into loads,
 * deletions and refreshes.
 */
package tormelor.idwaiter.view.home.ui.messages.presenter

import tormelor.idwaiter.view.home.ui.messages.view.dm.IMessageDisplayModel

interface IMessagesPresenter {
    fun onCreate()
    fun loadMoreMessages(currentPage: Int, isReset: Boolean)
    fun onDelete(listToDelete: List<IMessageDisplayModel>)
    fun newMessageCame(messages: Int)
}
