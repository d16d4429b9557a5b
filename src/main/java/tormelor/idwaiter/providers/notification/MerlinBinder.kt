/*
 * Ties a Merlin network monitor to activity lifecycle callbacks. It binds and registers listeners
 * on each resume and unbinds on each pause, so events arrive only while an activity is resumed.
 * The status delivered at bind time goes to the same connectable and disconnectable that receive
 * later change events.
 */
package tormelor.idwaiter.providers.notification

import android.app.Activity

import com.novoda.merlin.Bindable
import com.novoda.merlin.Connectable
import com.novoda.merlin.Disconnectable
import com.novoda.merlin.Merlin
import com.novoda.merlin.NetworkStatus

import tormelor.idwaiter.androidcommonutils.lifecycle.EmptyActivityLifecycleCallbacks

class MerlinBinder(
    private val merlin: Merlin,
    private val connectable: Connectable,
    private val disconnectable: Disconnectable
) : EmptyActivityLifecycleCallbacks() {

    override fun onActivityResumed(activity: Activity) {
        merlin.bind()
        merlin.registerBindable(object : Bindable {
            override fun onBind(networkStatus: NetworkStatus?) {
                // The status must be non-null, or this line throws. An available network calls
                // onConnect and anything else calls onDisconnect, so listeners learn the current
                // state as soon as binding completes.
                if (networkStatus!!.isAvailable) {
                    connectable.onConnect()
                } else {
                    disconnectable.onDisconnect()
                }
            }
        })
        merlin.registerConnectable(connectable)
        merlin.registerDisconnectable(disconnectable)
    }

    /**
     * Pairs with the bind in onActivityResumed, so Merlin is bound only between a resume and the
     * next pause.
     */
    override fun onActivityPaused(activity: Activity) {
        merlin.unbind()
    }
}
