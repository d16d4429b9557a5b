/*
 * Sets up app-wide services at process start: a passcode lock manager, foreground and background
 * detection, current-context tracking, and a connectivity monitor that drives a status bar. Most
 * of the work runs through activity lifecycle callbacks, and the order in onCreate matters because
 * later steps read providers set up earlier. Network events fan out to the health monitor and to
 * the connection-state repository, and the lock use case runs each time the app comes to the
 * foreground.
 */
package tormelor.idwaiter

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.novoda.merlin.Connectable
import com.novoda.merlin.Disconnectable
import tormelor.idwaiter.domain.notifications.ConnectivityStatusBarManager
import tormelor.idwaiter.domain.notifications.InMainThreadIConnectivityHealthMonitorObserver
import tormelor.idwaiter.navigation.currentContext.CurrentContextTrackableActivityLifecycleCallbacks
import tormelor.idwaiter.providers.CurrentActivityContextProvider
import tormelor.idwaiter.providers.CurrentContextProvider
import tormelor.idwaiter.providers.lock_application.LockAppUseCaseProvider
import tormelor.idwaiter.providers.network.InternetConnectionStateRepositoryProvider
import tormelor.idwaiter.providers.notification.ConnectivityHealthMonitorProvider
import tormelor.idwaiter.providers.notification.ConnectivityStatusBarActivityLifeCycleManager
import tormelor.idwaiter.providers.notification.MerlinBinder
import tormelor.idwaiter.providers.notification.MerlinProvider
import tormelor.idwaiter.providers.passcode.CryptorLockManagerProvider

class IDWaiterApplication : Application(), LifeCycleDelegate {

    private val TAG = IDWaiterApplication::class.java.simpleName

    override fun onCreate() {
        super.onCreate()
        // The passcode cryptor's lock manager follows activity starts and stops; registered first
        // so it has seen the start before the foreground lock check reads the passcode.
        registerActivityLifecycleCallbacks(CryptorLockManagerProvider.get() as ActivityLifecycleCallbacks)
        // The app passes itself as the delegate, so the handler's background and foreground
        // signals reach the two overrides below.
        registerLifecycleHandler(AppLifecycleHandler(this))
        CurrentContextProvider.init(this)
        this.registerActivityLifecycleCallbacks(
            CurrentContextTrackableActivityLifecycleCallbacks(
                CurrentActivityContextProvider.get()
            )
        )
        // Runs last, after the activity context tracker is registered, because the status bar
        // manager is built from that same provider.
        setupConnectivityHealthMonitor()
    }

    private fun setupConnectivityHealthMonitor() {
        // One manager is shared by the lifecycle callbacks and the health observer, so both act on
        // the same bar; both messages are resolved once here.
        val statusBarManager = ConnectivityStatusBarManager(
            CurrentActivityContextProvider.get(),
            getString(R.string.error_status_bar_slow_internet_connection),
            getString(R.string.error_status_bar_no_internet_connection)
        )
        this.registerActivityLifecycleCallbacks(
            ConnectivityStatusBarActivityLifeCycleManager(statusBarManager)
        )

        ConnectivityHealthMonitorProvider.get().registerObserver(
            InMainThreadIConnectivityHealthMonitorObserver(
                Handler(Looper.getMainLooper()), statusBarManager
            )
        )

        // Each network event updates the health monitor first, then the repository that stores the
        // plain connected flag.
        this.registerActivityLifecycleCallbacks(
            MerlinBinder(
                MerlinProvider.get(this),
                Connectable {
                    ConnectivityHealthMonitorProvider.get().onConnected()
                    InternetConnectionStateRepositoryProvider.get().setConnected(true)
                },
                Disconnectable {
                    ConnectivityHealthMonitorProvider.get().onDisconnected()
                    InternetConnectionStateRepositoryProvider.get().setConnected(false)
                }
            )
        )
    }

    override fun onAppBackgrounded() {
        Log.d(TAG, "App in background")
    }

    override fun onAppForegrounded() {
        Log.d(TAG, "App in foreground")
        // Runs on every foreground transition, using the application context rather than an
        // activity.
        LockAppUseCaseProvider.get(applicationContext).execute()
    }

    private fun registerLifecycleHandler(lifeCycleHandler: AppLifecycleHandler) {
        registerActivityLifecycleCallbacks(lifeCycleHandler)
        registerComponentCallbacks(lifeCycleHandler)
    }


}
