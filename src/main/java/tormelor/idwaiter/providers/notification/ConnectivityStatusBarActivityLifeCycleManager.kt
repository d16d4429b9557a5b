/*
 * Only the resumed and stopped callbacks reach ConnectivityStatusBarManager, with the activity
 * passed unchanged. The created, started, paused, saved and destroyed callbacks fall to the empty
 * base bodies.
 */
package tormelor.idwaiter.providers.notification

import android.app.Activity

import tormelor.idwaiter.androidcommonutils.lifecycle.EmptyActivityLifecycleCallbacks
import tormelor.idwaiter.domain.notifications.ConnectivityStatusBarManager

/**
 * Lets the status bar manager follow the activity on screen.
 */
class ConnectivityStatusBarActivityLifeCycleManager(
    private val manager: ConnectivityStatusBarManager
) : EmptyActivityLifecycleCallbacks() {

    override fun onActivityResumed(activity: Activity) {
        manager.onActivityResumed(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        manager.onActivityStopped(activity)
    }
}
