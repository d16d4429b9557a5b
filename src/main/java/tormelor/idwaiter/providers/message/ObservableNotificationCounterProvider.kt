/*
 * Holds one process-wide IObservableNotificationCounter, created on first request as an
 * ObservableNotificationCounter wrapping NotificationCounter(0), so every caller, including the
 * unread-counter use case, sees the same counter.
 */
package tormelor.idwaiter.providers.message

import tormelor.idwaiter.view.home.root.model.IObservableNotificationCounter
import tormelor.idwaiter.view.home.root.model.NotificationCounter
import tormelor.idwaiter.view.home.root.model.ObservableNotificationCounter

class ObservableNotificationCounterProvider {
    companion object {
        private var observableNotificationCounter: IObservableNotificationCounter? = null

        @JvmStatic
        fun get(): IObservableNotificationCounter {
            if (observableNotificationCounter == null) {
                synchronized(this) {
                    if (observableNotificationCounter == null) {
                        // The count starts at 0 only on first creation; later calls return the
                        // existing counter with whatever value it holds.
                        observableNotificationCounter =
                            ObservableNotificationCounter(
                                NotificationCounter(0)
                            )
                    }
                }
            }
            return observableNotificationCounter!!
        }
    }
}
