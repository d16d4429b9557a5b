/*
 * Creates a single ConnectivityHealthMonitor driven by a new TimeScheduler and attaches it to the
 * process-wide lifecycle from ProcessLifecycleOwner. The monitor therefore follows the lifecycle
 * of the whole app rather than that of one activity.
 */
package tormelor.idwaiter.providers.notification

import androidx.lifecycle.ProcessLifecycleOwner

import tormelor.idwaiter.providers.network.ConnectivityHealthMonitor
import tormelor.idwaiter.providers.network.TimeScheduler

class ConnectivityHealthMonitorProvider {

    companion object {

        var connectivityHealthMonitor: IConnectivityHealthMonitor? = null

        @JvmStatic
        fun get(): IConnectivityHealthMonitor {
            // Unlike the other providers, this one takes the lock on every call, even after the
            // monitor exists.
            synchronized(ConnectivityHealthMonitorProvider::class.java) {

                if (connectivityHealthMonitor == null) {
                    val connectivityHealthMonitor = ConnectivityHealthMonitor(
                        scheduler = TimeScheduler()
                    )

                    // The observer is added inside the lock before the field is set, so any caller
                    // that reads a non-null monitor gets one already attached to the process
                    // lifecycle.
                    ProcessLifecycleOwner.get().lifecycle.addObserver(connectivityHealthMonitor)
                    // The local val has the same name as the property, so the class-qualified name
                    // is needed to write the companion field.
                    ConnectivityHealthMonitorProvider.connectivityHealthMonitor =
                        connectivityHealthMonitor
                }
            }

            return connectivityHealthMonitor!!
        }
    }
}
