/*
 * Estimates network health from request timing and connectivity callbacks, and notifies registered
 * observers of each applied change of state. A request still pending when its 35 s timer fires
 * counts as delayed and moves PROBABLY_UP to PROBABLY_DOWN, while any reply that leaves no delayed
 * requests moves back to PROBABLY_UP. onConnected and onDisconnected request PROBABLY_UP or
 * DISCONNECTED directly. Each applied change blocks further changes for 2 s, and the latest
 * requested state is applied at unblock; the lifecycle hooks hold the block while backgrounded and
 * for 10 s after returning.
 */
package tormelor.idwaiter.providers.network

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import tormelor.idwaiter.providers.notification.IConnectivityHealthMonitor

import java.util.TimerTask

class ConnectivityHealthMonitor(private val scheduler: ITimeScheduler) :
    IConnectivityHealthMonitor,
    LifecycleObserver {

    private companion object {
        /**
         * DISCONNECTED comes only from onDisconnected; the two PROBABLY states come from request
         * timing or onConnected.
         */
        enum class ConnectivityState {
            PROBABLY_UP, PROBABLY_DOWN, DISCONNECTED
        }

        private const val TIMER_EXPIRY = 35000 //ms
        private const val STATE_UPDATE_INTERVAL = 2000 //ms
        private const val FOREGROUND_INTERVAL = 10000 //ms
    }

    private val observers: MutableList<IConnectivityHealthMonitor.IConnectivityHealthMonitorObserver> =
        ArrayList()

    /**
     * This is one fixed timer id, so with TimeScheduler a new block replaces any pending unblock
     * timer instead of adding a second one.
     */
    private val UNBLOCK_TASK_NAME= "unblockChangeState"

    /**
     * Holds the pending ids whose 35 s timer fired before a reply; the return to PROBABLY_UP waits
     * until this list is empty.
     */
    private val delayedRequests = arrayListOf<Int>()
    /**
     * Holds ids passed to willPerformRequest and not yet to didPerformRequest.
     */
    private val pendingRequests = arrayListOf<Int>()

    /**
     * When we block changing of states (in order to prevent states toggling),
     * we want to know the status after unblock
     */
    private var stateAfterUnblock: ConnectivityState = ConnectivityState.PROBABLY_UP
    private var state: ConnectivityState = ConnectivityState.PROBABLY_UP

    var allowChangeState: Boolean = true
    var isAppBackgrounded = false

    private fun getTimerId(requestId: Int) = "request$requestId"

    @Synchronized
    override fun willPerformRequest(requestId: Int) {
        pendingRequests.add(requestId)
        val timerTask = object : TimerTask() {
            override fun run() {
                onTimerCallback(requestId)
            }
        }

        scheduler.scheduleTimer(timerTask, TIMER_EXPIRY, getTimerId(requestId))
    }

    @Synchronized
    override fun didPerformRequest(requestId: Int, success: Boolean) {
        scheduler.cancelTimer(getTimerId(requestId))
        pendingRequests.remove(requestId)
        delayedRequests.remove(requestId)
        // A success and a failure are treated alike here, because any reply shows the network
        // answered. A down state still queued behind a block is answered as well.
        if (delayedRequests.size == 0 &&
            (state == ConnectivityState.PROBABLY_DOWN || stateAfterUnblock == ConnectivityState.PROBABLY_DOWN)) {
            updateStateIfNeeded(ConnectivityState.PROBABLY_UP)
        }
    }

    @Synchronized
    private fun onTimerCallback(requestId: Int) {
        scheduler.cancelTimer(getTimerId(requestId))
        // Skips a timer that fires after didPerformRequest has already removed the id.
        if (pendingRequests.contains(requestId)) {
            delayedRequests.add(requestId)
            if (state == ConnectivityState.PROBABLY_UP) {
                updateStateIfNeeded(ConnectivityState.PROBABLY_DOWN)
            }
        }
    }

    /**
     * A request timeout may not downgrade DISCONNECTED to PROBABLY_DOWN; while blocked, the check
     * compares with the queued state, since that is what unblocking will apply.
     */
    private fun isTransitionAllowed(newState: ConnectivityState): Boolean {
        return if (allowChangeState) {
            newState != ConnectivityState.PROBABLY_DOWN || state != ConnectivityState.DISCONNECTED
        } else {
            newState != ConnectivityState.PROBABLY_DOWN || stateAfterUnblock != ConnectivityState.DISCONNECTED
        }
    }

    @Synchronized
    private fun updateStateIfNeeded(newState: ConnectivityState) {
        if (!isTransitionAllowed(newState)) {
            return
        }

        // Example: DISCONNECTED, then onConnected within 2 s. The state stays DISCONNECTED and
        // stateAfterUnblock becomes PROBABLY_UP; the unblock timer then applies it, notifies
        // observers once and blocks again.
        if (allowChangeState) {
            if (newState != state) {
                state = newState
                stateAfterUnblock = newState
                blockChangeState(STATE_UPDATE_INTERVAL)
                observers.forEach {
                    when {
                        state == ConnectivityState.PROBABLY_UP -> it.onNetworkProbablyUp()
                        state == ConnectivityState.DISCONNECTED -> it.onNetworkDisconnected()
                        else -> it.onNetworkProbablyDown()
                    }
                }
            }
        } else {
            stateAfterUnblock = newState
        }
    }

    @Synchronized
    private fun blockChangeState(timeInMillis: Int) {
        allowChangeState = false
        scheduler.scheduleTimer(object : TimerTask() {
            override fun run() {
                unblockChangeState()
            }
        }, timeInMillis, UNBLOCK_TASK_NAME)
    }

    @Synchronized
    private fun unblockChangeState() {
        // While backgrounded the block stays in place; onAppForegrounded schedules a fresh
        // unblock.
        if (!isAppBackgrounded) {
            allowChangeState = true
            updateStateIfNeeded(stateAfterUnblock)
        }
    }

    @Synchronized
    override fun registerObserver(observer: IConnectivityHealthMonitor.IConnectivityHealthMonitorObserver) {
        this.observers.add(observer)
    }

    @Synchronized
    override fun unregisterObserver(observer: IConnectivityHealthMonitor.IConnectivityHealthMonitorObserver) {
        this.observers.remove(observer)
    }

    @Synchronized
    override fun onConnected() {
        updateStateIfNeeded(ConnectivityState.PROBABLY_UP)
    }

    @Synchronized
    override fun onDisconnected() {
        updateStateIfNeeded(ConnectivityState.DISCONNECTED)
    }


    @Synchronized
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        isAppBackgrounded = true
        if (! allowChangeState){
            // Cancels the pending unblock so it cannot reopen changes while in the background.
            scheduler.cancelTimer(UNBLOCK_TASK_NAME)
        }
        allowChangeState = false
    }

    @Synchronized
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        isAppBackgrounded = false
        // Queued changes wait 10 s after returning to the foreground before being applied.
        blockChangeState(FOREGROUND_INTERVAL)
    }
}
