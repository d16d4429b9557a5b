/*
 * Keeps the latest NotificationCounter and pushes each new value to the subscribers registered at
 * that moment. Because the list is copy-on-write, subscribers can be added or removed from other
 * threads, or from inside a callback, while setState iterates over a snapshot.
 */
package tormelor.idwaiter.view.home.root.model

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Subscribers are called on the thread that sets the state.
 */
class ObservableNotificationCounter(
    private var counter: NotificationCounter
) : IObservableNotificationCounter {

    private val subscribers = CopyOnWriteArrayList<IObservableNotificationCounter.INotificationCounterSubscriber>()

    override fun addSubscriber(subscriber: IObservableNotificationCounter.INotificationCounterSubscriber) {
        subscribers.addIfAbsent(subscriber)
    }

    override fun removeSubscriber(subscriber: IObservableNotificationCounter.INotificationCounterSubscriber) {
        subscribers.remove(subscriber)
    }

    override fun setState(counter: NotificationCounter) {
        this.counter = counter
        subscribers.forEach { it.onNotificationCounterUpdated(counter) }
    }
}
