/*
 * Checks how the app reports lost connectivity in two ways. The first test toggles Robolectric's
 * shadow ConnectivityManager under a resumed login screen and polls the snackbar text. The second
 * drives ConnectivityHealthMonitor directly with a scheduler that only records timers, so the test
 * fires them by hand in a chosen order. An observer records every callback by name.
 */
package tormelor.idwaiter.connectivity

import android.app.Activity
import android.net.ConnectivityManager
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.providers.network.ConnectivityHealthMonitor
import tormelor.idwaiter.providers.network.ITimeScheduler
import tormelor.idwaiter.providers.notification.IConnectivityHealthMonitor
import tormelor.idwaiter.view.login.root.LoginRootActivity
import java.util.TimerTask

/** The connectivity banner job (issue 3): the device's network goes away and comes back. */
@RunWith(RobolectricTestRunner::class)
class ConnectivityBannerTest {
    @Before fun setUp() = TestEnv.setUp()
    @After fun tearDown() = TestEnv.tearDown()

    @Test fun goingOfflineShowsTheNoInternetBarAndComingBackHidesIt() {
        // setup() takes the activity through create, start and resume, so the screen is showing
        // before the network is toggled.
        val screen = Robolectric.buildActivity(LoginRootActivity::class.java).setup().get()
        val network = shadowOf(screen.getSystemService(ConnectivityManager::class.java))
        val noInternet = screen.getString(R.string.error_status_bar_no_internet_connection)

        network.setDefaultNetworkActive(false)
        // The bar text is polled rather than asserted once, because the snackbar may only change
        // after queued work runs.
        TestEnv.waitFor { barText(screen) == noInternet }

        network.setDefaultNetworkActive(true)
        // barText gives null both when no snackbar view exists and when it is not shown, so either
        // way passes here.
        TestEnv.waitFor { barText(screen) == null }
    }

    @Test fun aSlowRequestAnsweredWhileChangesAreHeldBackLeavesTheNetworkUp() {
        // Timers are keyed by id. Scheduling the same id replaces the earlier task, and cancelling
        // removes it, so getValue below fails if the monitor cancelled that timer.
        val timers = HashMap<String, TimerTask>()
        val monitor = ConnectivityHealthMonitor(object : ITimeScheduler {
            // performAfter is ignored: nothing runs until the test calls run() itself.
            override fun scheduleTimer(timerTask: TimerTask, performAfter: Int, timerId: String) { timers[timerId] = timerTask }
            override fun cancelTimer(timerId: String) { timers.remove(timerId) }
        })
        val seen = mutableListOf<String>()
        monitor.registerObserver(object : IConnectivityHealthMonitor.IConnectivityHealthMonitorObserver {
            override fun onNetworkProbablyDown() { seen += "down" }
            override fun onNetworkDisconnected() { seen += "disconnected" }
            override fun onNetworkProbablyUp() { seen += "up" }
        })
        monitor.onAppForegrounded()   // changes are held back for a while
        monitor.willPerformRequest(1)
        // getValue throws if no timer is stored under this id, so the id is part of what the test
        // checks.
        timers.getValue("request1").run()   // the request outlives its timer...
        monitor.didPerformRequest(1, true)   // ...and is then answered, before changes are let through
        // The unblock timer fires last: by then the request has both timed out and been answered
        // while changes were held back.
        timers.getValue("unblockChangeState").run()
        // An empty list means none of the three observer callbacks fired.
        assertEquals(listOf<String>(), seen)
    }

    private fun barText(screen: Activity): String? =
        screen.findViewById<TextView>(R.id.snackbar_text)?.takeIf { it.isShown }?.text?.toString()
}
