package tormelor.idwaiter.domain.notifications

import com.google.firebase.messaging.FirebaseMessaging

import tormelor.idwaiter.api.controllers.ILoginController

import java.util.concurrent.Executors

class AllowPushNotificationUseCase(private val controller: ILoginController) :
    IAllowPushNotificationUseCase {
    override fun execute() {
        // The token arrives asynchronously; on failure nothing is registered and no error is
        // reported.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // Registration runs on a separate thread, off the completion-listener thread; a
                // fresh executor is created per call and shut down once its task has run.
                val executor = Executors.newSingleThreadExecutor()
                executor.execute {
                    // A null token result is skipped silently.
                    task.result?.let {
                        controller.registerPushToken(
                            it
                        )
                    }
                }
                executor.shutdown()
            }
        }
    }
}
