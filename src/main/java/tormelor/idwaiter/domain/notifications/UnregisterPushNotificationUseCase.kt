/*
 * Unregisters this device's push token: once FirebaseMessaging yields its token, a worker thread
 * tells the login controller to unregister it, deletes the token, and then runs the caller's
 * actions. The actions run even when the token lookup failed, so callers can rely on them running
 * in either case.
 */
package tormelor.idwaiter.domain.notifications

import com.google.firebase.messaging.FirebaseMessaging

import tormelor.idwaiter.api.controllers.ILoginController

import java.util.concurrent.Executors

class UnregisterPushNotificationUseCase(private val controller: ILoginController) :
    IUnregisterPushNotificationUseCase {
    override fun execute(actions: List<() -> Unit>) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            // A fresh executor per call, shut down once its task has run.
            val executor = Executors.newSingleThreadExecutor()
            executor.execute {
                // On a failed token task, unregistering and deleting are skipped and only the
                // actions run.
                if (task.isSuccessful) {
                    task.result?.let {
                        try {
                            // An IllegalStateException here is printed and swallowed, so
                            // deleteToken and the actions still run; any other exception ends the
                            // task early.
                            controller.unregisterPushToken(it)
                        } catch (ex: IllegalStateException) {
                            ex.printStackTrace()
                        }

                    }
                    // Runs even when the token result was null, after any unregister attempt.
                    FirebaseMessaging.getInstance().deleteToken()
                }
                // Actions run in list order on the worker thread, not on the caller's thread.
                actions.forEach { it.invoke() }
            }
            executor.shutdown()
        }
    }
}
