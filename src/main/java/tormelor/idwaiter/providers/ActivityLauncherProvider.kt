/*
 * Lazily builds one shared activity launcher, wired to CurrentActivityContextProvider's
 * repository, and returns that instance on every later get.
 */
package tormelor.idwaiter.providers

import tormelor.idwaiter.navigation.launcher.ActivityLauncher
import tormelor.idwaiter.navigation.launcher.IActivityLauncher

import kotlin.jvm.JvmStatic

class ActivityLauncherProvider {
    companion object {
        private var activityLauncher: IActivityLauncher? = null

        @JvmStatic
        fun get(): IActivityLauncher {
            // Double-checked locking: the outer check skips the lock once the field is set, and
            // the inner one stops two threads from both creating an instance.
            if (activityLauncher == null)
                synchronized(this) {
                    if (activityLauncher == null) {
                        activityLauncher =
                            ActivityLauncher(
                                activityRepository = CurrentActivityContextProvider.get()
                            )
                    }
                }
            return activityLauncher ?: throw NullPointerException()
        }
    }
}
