/*
 * Fetches pages of messages through the use case, maps them and pushes them to the view. On a
 * first or reset load, it saves the first message's sending date as the last viewed date and sets
 * the shared notification counter to zero. Deletion goes straight to the remove use case, and a
 * positive counter only tells the view to refresh.
 */
package tormelor.idwaiter.view.home.ui.messages.presenter

import tormelor.idwaiter.data.repository.message.ILastViewedMessageDateRepository
import tormelor.idwaiter.domain.message.IGetMyMessagesUseCase
import tormelor.idwaiter.domain.message.IRemoveMessagesUseCase
import tormelor.idwaiter.dto.message.Messages
import tormelor.idwaiter.view.home.root.model.IObservableNotificationCounter
import tormelor.idwaiter.view.home.root.model.NotificationCounter
import tormelor.idwaiter.view.home.ui.messages.model.IMessageDisplayModelMapper
import tormelor.idwaiter.view.home.ui.messages.view.IMessagesView
import tormelor.idwaiter.view.home.ui.messages.view.dm.IMessageDisplayModel

class MessagesPresenter(
    private val view: IMessagesView,
    private val getMyMessagesUseCase: IGetMyMessagesUseCase,
    private val removeMessagesUseCase: IRemoveMessagesUseCase,
    private val lastViewedMessageDateRepository: ILastViewedMessageDateRepository,
    private val observableNotificationCounter: IObservableNotificationCounter,
    private val messageDisplayModelMapper: IMessageDisplayModelMapper
): IMessagesPresenter {

    companion object {
        /**
         * Page size; it also sets the offset step in loadMoreMessages.
         */
        const val NUM_MESSAGES_PER_PAGE = 50
        /**
         * Pages are 1-based, so page 1 maps to offset 0.
         */
        private const val PAGE_DECREMENT_INDEX = 1
    }

    /**
     * Always a reset load from offset 0, so the mapper's day map starts empty.
     */
    override fun onCreate() {
        val messages: List<Messages> = getMyMessagesUseCase
            .get(0, NUM_MESSAGES_PER_PAGE)
            .messages
        view.updateMessages(messageDisplayModelMapper.map(messages, true), true)
        val sending_date: String
        if (messages.isNotEmpty()) {
            sending_date = messages.first().sending_date
        } else {
            sending_date = ""
        }
        // With no messages, nothing is saved and the stored date stays as it was.
        if (sending_date != "") {
            lastViewedMessageDateRepository.save(sending_date)
        }
        observableNotificationCounter.setState(NotificationCounter(0))
    }

    override fun loadMoreMessages(currentPage: Int, isReset: Boolean) {
        // Example: page 3 asks for offset (3 - 1) * 50 = 100, count 50.
        val messages: List<Messages> = getMyMessagesUseCase
            .get(
                (currentPage - PAGE_DECREMENT_INDEX) * NUM_MESSAGES_PER_PAGE,
                NUM_MESSAGES_PER_PAGE
            )
            .messages
        val messagesDisplayModels = messageDisplayModelMapper.map(messages, isReset)
        view.updateMessages(messagesDisplayModels, isReset)
        // Appended pages leave the last viewed date and the counter untouched.
        if (isReset) {
            val sending_date: String
            if (messagesDisplayModels.isNotEmpty()) {
                // The mapper already filtered to this page's messages, so the first model comes
                // from the first message of the first day group.
                val firstMessage: Messages? = messagesDisplayModels.first().getOrigin()
                sending_date = firstMessage?.sending_date.orEmpty()
            } else {
                sending_date = ""
            }
            if (sending_date != "") {
                lastViewedMessageDateRepository.save(sending_date)
            }
            observableNotificationCounter.setState(NotificationCounter(0))
        }
    }

    override fun onDelete(listToDelete: List<IMessageDisplayModel>) {
        // The view's models are reduced to their source messages before removal; the view is not
        // updated here.
        removeMessagesUseCase.execute(listToDelete.map { element -> element.getOrigin() })
    }

    override fun newMessageCame(messages: Int) {
        // Zero or negative counts, including the zero this presenter sets itself, do not trigger a
        // refresh.
        if (messages > 0) {
            view.refreshMessages()
        }
    }

}
