/*
 * Contract for a monitor that takes in request outcomes and connect or disconnect events. It
 * reports to registered observers whether the network is probably down, disconnected or probably
 * up.
 */
package tormelor.idwaiter.providers.notification

interface IConnectivityHealthMonitor {
    fun registerObserver(observer: IConnectivityHealthMonitorObserver)
    fun unregisterObserver(observer: IConnectivityHealthMonitorObserver)
    /**
     * Called before a request, with a requestId; didPerformRequest reports the outcome under that
     * id.
     */
    fun willPerformRequest(requestId: Int)
    fun didPerformRequest(requestId: Int, success: Boolean)
    fun onConnected()
    fun onDisconnected()

    interface IConnectivityHealthMonitorObserver {
        fun onNetworkProbablyDown()
        fun onNetworkDisconnected()
        fun onNetworkProbablyUp()
    }
}
