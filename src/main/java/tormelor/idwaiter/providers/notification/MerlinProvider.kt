/*
 * Keeps one process-wide Merlin, built on the first request with connectable, disconnectable and
 * bindable callbacks enabled. These are the three kinds that MerlinBinder registers. The first
 * call's context, which may be null, goes to build, and later contexts are ignored.
 */
package tormelor.idwaiter.providers.notification

import android.content.Context

import com.novoda.merlin.Merlin

class MerlinProvider {

    companion object {

        private var merlin: Merlin? = null

        @JvmStatic
        fun get(context: Context?): Merlin {
            if (merlin == null) {
                synchronized(MerlinProvider::class.java) {
                    if (merlin == null) {
                        merlin = Merlin.Builder()
                            .withConnectableCallbacks()
                            .withDisconnectableCallbacks()
                            .withBindableCallbacks()
                            .build(context)
                    }
                }
            }
            return merlin!!
        }
    }
}
