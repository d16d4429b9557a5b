/*
 * Contract for storing and reading back one current activity.
 */
package tormelor.idwaiter.navigation.currentContext

import android.app.Activity

interface ICurrentActivityRepository {
    fun set(activity: Activity)
    fun get(): Activity
}
