package tormelor.idwaiter.domain.push

import tormelor.idwaiter.commonutils.exceptions.NotFoundException
import tormelor.idwaiter.data.repository.message.ILastViewedMessageDateRepository
import tormelor.idwaiter.domain.message.IGetMyMessagesUseCase
import tormelor.idwaiter.view.home.root.model.IObservableNotificationCounter
import tormelor.idwaiter.view.home.root.model.NotificationCounter

/**
 * Reads the first page of messages; the dates have the fixed form "yyyy.MM.dd HH:mm:ss", so a
 * later date also compares greater as a string. With no last viewed date every message counts.
 */
class UpdateUnreadMessageCounterUseCase(
    private val lastViewedMessageDateRepository: ILastViewedMessageDateRepository,
    private val getMyMessagesUseCase: IGetMyMessagesUseCase,
    private val observableNotificationCounter: IObservableNotificationCounter
) : IUpdateUnreadMessageCounterUseCase {

    private companion object {
        private const val NUM_MESSAGES_PER_PAGE = 50
    }

    override fun execute() {
        val lastViewedDate = try {
            lastViewedMessageDateRepository.load()
        } catch (e: NotFoundException) {
            ""
        }
        // Only offset 0 with limit 50 is read, so the count never exceeds 50.
        val messages = getMyMessagesUseCase.get(0, NUM_MESSAGES_PER_PAGE).messages
        // Strict greater-than: a message sent exactly at the last viewed date counts as seen.
        observableNotificationCounter.setState(
            NotificationCounter(messages.count { it.sending_date > lastViewedDate })
        )
    }
}
