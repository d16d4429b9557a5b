/*
 * Decorates another activity repository so that storing an activity also retargets the shared
 * MutableContextWrapper, while reads pass straight through to the wrapped repository.
 */
package tormelor.idwaiter.navigation.currentContext

import android.app.Activity
import android.content.MutableContextWrapper

class CurrentContextRepository(
    private val origin: ICurrentActivityRepository,
    private val contextWrapper: MutableContextWrapper
) : ICurrentActivityRepository {

    override fun set(activity: Activity) {
        origin.set(activity)
        contextWrapper.baseContext = activity
    }

    override fun get(): Activity {
        return origin.get()
    }
}
