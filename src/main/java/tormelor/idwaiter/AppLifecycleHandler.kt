package tormelor.idwaiter

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import tormelor.idwaiter.androidcommonutils.lifecycle.EmptyActivityLifecycleCallbacks

/**
 * Tells the delegate when the app comes to the foreground (an activity resumes after the UI was
 * hidden, or for the first time) and when its UI is hidden (TRIM_MEMORY_UI_HIDDEN).
 */
class AppLifecycleHandler(private val delegate: LifeCycleDelegate) : EmptyActivityLifecycleCallbacks(),
    ComponentCallbacks2 {

    /**
     * Starts false so the very first resumed activity reports the app as foregrounded.
     */
    private var appInForeground = false

    override fun onActivityResumed(activity: Activity) {
        // Each activity resumes in turn while the user moves between screens; the flag lets only
        // the first one after a hide notify.
        if (!appInForeground) {
            appInForeground = true
            delegate.onAppForegrounded()
        }
    }

    override fun onTrimMemory(level: Int) {
        // Any other trim level leaves the flag unchanged.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            appInForeground = false
            delegate.onAppBackgrounded()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }
}
