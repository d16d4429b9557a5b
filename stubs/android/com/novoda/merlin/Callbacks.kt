// Stand-in for the Merlin library (com.novoda:merlin, not served here): the callback types and the
// status that Merlin reports.
package com.novoda.merlin

/** Told the current status when Merlin binds. */
fun interface Bindable {
    fun onBind(networkStatus: NetworkStatus?)
}

/** Told when the network comes back. */
fun interface Connectable {
    fun onConnect()
}

/** Told when the network goes away. */
fun interface Disconnectable {
    fun onDisconnect()
}

class NetworkStatus(val isAvailable: Boolean)
