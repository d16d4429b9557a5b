/*
 * Holds one activity in memory, and each set replaces the previous one.
 */
package tormelor.idwaiter.navigation.currentContext

import android.app.Activity

class InMemoryCurrentActivityRepository : ICurrentActivityRepository {
    private lateinit var activity: Activity

    override fun set(activity: Activity) {
        this.activity = activity
    }

    /**
     * Throws UninitializedPropertyAccessException when read before the first set.
     */
    override fun get(): Activity {
        return activity
    }
}
