package tormelor.idwaiter.view.home.root.model

/**
 * Holds the unread messages counter and tells every subscriber when it is set.
 */
interface IObservableNotificationCounter {
    fun addSubscriber(subscriber: INotificationCounterSubscriber)
    fun removeSubscriber(subscriber: INotificationCounterSubscriber)
    fun setState(counter: NotificationCounter)

    /**
     * Called on whatever thread calls setState, so a subscriber that touches views must move to
     * the UI itself.
     */
    interface INotificationCounterSubscriber {
        fun onNotificationCounterUpdated(counter: NotificationCounter)
    }
}
