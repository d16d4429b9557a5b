/*
 * Callbacks for the whole app entering the background or the foreground.
 */
package tormelor.idwaiter

interface LifeCycleDelegate {
    fun onAppBackgrounded()
    fun onAppForegrounded()
}
