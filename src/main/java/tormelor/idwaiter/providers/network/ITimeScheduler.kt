/*
 * Runs a TimerTask after a millisecond delay under a cancellable id.
 */
package tormelor.idwaiter.providers.network

import java.util.TimerTask

interface ITimeScheduler {
    fun scheduleTimer(timerTask: TimerTask, performAfter: Int, timerId: String)
    fun cancelTimer(timerId: String)
}
