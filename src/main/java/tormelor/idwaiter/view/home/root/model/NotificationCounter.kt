package tormelor.idwaiter.view.home.root.model

/**
 * Number of unread messages.
 */
data class NotificationCounter(val value: Int)
