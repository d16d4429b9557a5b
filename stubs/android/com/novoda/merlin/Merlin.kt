// Stand-in for the Merlin library (com.novoda:merlin, not served here): watches the device's
// connection through Android's ConnectivityManager and reports it to the registered callbacks.
package com.novoda.merlin

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.Looper

/**
 * While bound, follows the default network: bindables hear the current status, connectables and
 * disconnectables hear each change. All callbacks run on the main thread.
 */
class Merlin private constructor(context: Context) {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val mainHandler = Handler(Looper.getMainLooper())

    private val bindables = mutableListOf<Bindable>()
    private val connectables = mutableListOf<Connectable>()
    private val disconnectables = mutableListOf<Disconnectable>()

    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var isAvailable = false

    fun bind() {
        if (networkCallback != null) return
        isAvailable = currentlyAvailable()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                mainHandler.post { onStatus(this, true) }
            }

            override fun onLost(network: Network) {
                // Without a default-network callback (before API 24) another network may remain.
                val available = Build.VERSION.SDK_INT < Build.VERSION_CODES.N && currentlyAvailable()
                mainHandler.post { onStatus(this, available) }
            }
        }
        networkCallback = callback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(callback)
        } else {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(request, callback)
        }
        bindables.forEach { it.onBind(NetworkStatus(isAvailable)) }
    }

    /** Stops watching and forgets every registered callback; callers register again after bind. */
    fun unbind() {
        networkCallback?.let { connectivityManager.unregisterNetworkCallback(it) }
        networkCallback = null
        bindables.clear()
        connectables.clear()
        disconnectables.clear()
    }

    /** A bindable registered while bound hears the current status at once. */
    fun registerBindable(bindable: Bindable) {
        if (!bindables.contains(bindable)) bindables.add(bindable)
        if (networkCallback != null) bindable.onBind(NetworkStatus(isAvailable))
    }

    fun registerConnectable(connectable: Connectable) {
        if (!connectables.contains(connectable)) connectables.add(connectable)
    }

    fun registerDisconnectable(disconnectable: Disconnectable) {
        if (!disconnectables.contains(disconnectable)) disconnectables.add(disconnectable)
    }

    private fun currentlyAvailable(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.activeNetwork != null
        } else {
            @Suppress("DEPRECATION")
            connectivityManager.activeNetworkInfo?.isConnected == true
        }

    /** Only a change is reported, and only by the callback of the current binding. */
    private fun onStatus(source: ConnectivityManager.NetworkCallback, available: Boolean) {
        if (source !== networkCallback || available == isAvailable) return
        isAvailable = available
        if (available) {
            connectables.toList().forEach { it.onConnect() }
        } else {
            disconnectables.toList().forEach { it.onDisconnect() }
        }
    }

    class Builder {
        /**
         * These do nothing here; Merlin throws when registering a callback type its builder did
         * not enable.
         */
        fun withConnectableCallbacks(): Builder = this

        fun withDisconnectableCallbacks(): Builder = this

        fun withBindableCallbacks(): Builder = this

        fun build(context: Context?): Merlin = Merlin(requireNotNull(context).applicationContext)
    }
}
