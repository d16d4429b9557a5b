/*
 * Records every resumed activity in the given repository, so the repository holds whichever
 * activity was resumed most recently.
 */
package tormelor.idwaiter.navigation.currentContext

import android.app.Activity

import tormelor.idwaiter.androidcommonutils.lifecycle.EmptyActivityLifecycleCallbacks

class CurrentContextTrackableActivityLifecycleCallbacks(
    private val currentActivityRepository: ICurrentActivityRepository
) : EmptyActivityLifecycleCallbacks() {

    override fun onActivityResumed(activity: Activity) {
        currentActivityRepository.set(activity)
    }
}
