/*
 * Wraps a ConnectivityStatusBarManager so that connectivity callbacks, which may arrive on any
 * thread, reach it on the thread of the given Handler's looper. Each of the three monitor
 * callbacks posts a Runnable that calls the same method on origin, so the manager sees the events
 * in the order they were posted. Nothing runs inline: the manager is called only once the looper
 * handles the post.
 */
package tormelor.idwaiter.domain.notifications

import android.os.Handler

import tormelor.idwaiter.providers.notification.IConnectivityHealthMonitor

class InMainThreadIConnectivityHealthMonitorObserver(
    private val handler: Handler,
    private val origin: ConnectivityStatusBarManager,
) : IConnectivityHealthMonitor.IConnectivityHealthMonitorObserver {
    /**
     * Posted rather than called directly, so origin is only ever touched on the handler's thread.
     */
    override fun onNetworkProbablyUp() {
        handler.post(object : Runnable {
            override fun run() {
                origin.onNetworkProbablyUp()
            }
        })
    }

    override fun onNetworkProbablyDown() {
        handler.post(object : Runnable {
            override fun run() {
                origin.onNetworkProbablyDown()
            }
        })
    }

    override fun onNetworkDisconnected() {
        handler.post(object : Runnable {
            override fun run() {
                origin.onNetworkDisconnected()
            }
        })
    }
}
