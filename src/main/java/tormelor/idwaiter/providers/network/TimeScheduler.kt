package tormelor.idwaiter.providers.network

import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class TimeScheduler : ITimeScheduler {

    private val timers = HashMap<String, Timer>()

    @Synchronized
    override fun scheduleTimer(timerTask: TimerTask, performAfter: Int, timerId: String) {
        // Each schedule creates its own Timer thread. A Timer replaced under the same id is
        // cancelled, so it neither fires nor keeps its thread.
        val timer = Timer()
        timer.schedule(timerTask, performAfter.toLong())

        timers.put(timerId, timer)?.cancel()
    }

    @Synchronized
    override fun cancelTimer(timerId: String) {
        if (timers.containsKey(timerId)) {
            // Cancelling the Timer also drops its task if it has not run yet. An unknown id does
            // nothing.
            timers[timerId]?.cancel()
            timers.remove(timerId)
        }
    }
}
