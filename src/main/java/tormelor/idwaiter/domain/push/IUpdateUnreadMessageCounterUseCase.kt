package tormelor.idwaiter.domain.push

/**
 * Counts the messages that came after the last viewed one into the shared notification counter.
 */
interface IUpdateUnreadMessageCounterUseCase {
    /**
     * Sets the counter outright, so repeated calls with the same data give the same count.
     */
    fun execute()
}
