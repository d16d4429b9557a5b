/*
 * Derives a lock state from activity lifecycle callbacks: the app counts as locked once it goes to
 * the background. Updates arrive only after this object is registered for lifecycle callbacks.
 */
package tormelor.idwaiter.domain.encryption

import android.app.Activity
import android.app.Application
import android.os.Bundle

class CryptorLockManager:
    ICryptorLockManager,
    Application.ActivityLifecycleCallbacks {

    private var isInBackground = false
    private var lastActivityStarted: String? = null
    private var lastActivityStopped: String? = null

    @Synchronized
    override fun isLocked(): Boolean {
        return isInBackground
    }

    override fun onActivityPaused(activity: Activity?) {}

    @Synchronized
    override fun onActivityStarted(activity: Activity?) {
        lastActivityStarted = activity?.javaClass.toString()
        isInBackground = false
    }

    /**
     * Locks when the stopped activity's class equals the last started one. With A started and then
     * B started, stopping A compares A to B and stays unlocked, and stopping B then locks.
     */
    @Synchronized
    override fun onActivityStopped(activity: Activity?) {
        lastActivityStopped = activity?.javaClass.toString()
        if (lastActivityStopped != null) {
            isInBackground = lastActivityStopped == lastActivityStarted
        }
    }

    override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {}

    override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity?) {}

    override fun onActivityResumed(activity: Activity?) {}
}
