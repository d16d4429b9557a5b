/*
 * Supplies one shared AllowPushNotificationUseCase, built on the first request around the
 * controller returned by LoginControllerProvider. Callers receive it only as
 * IAllowPushNotificationUseCase.
 */
package tormelor.idwaiter.providers.notification

import android.content.Context

import tormelor.idwaiter.domain.notifications.AllowPushNotificationUseCase
import tormelor.idwaiter.domain.notifications.IAllowPushNotificationUseCase
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider

class AllowPushNotificationUseCaseProvider {

    companion object {

        /**
         * Null until get first runs, then holds the same use case for every later call.
         */
        private var allowPushNotificationUseCase: IAllowPushNotificationUseCase? = null

        @JvmStatic
        fun get(context: Context): IAllowPushNotificationUseCase {
            if (allowPushNotificationUseCase == null) {
                synchronized(this) {
                    // Checked again inside the lock, so two threads that both passed the outer
                    // check still build only one use case.
                    if (allowPushNotificationUseCase == null) {
                        allowPushNotificationUseCase = AllowPushNotificationUseCase(
                            LoginControllerProvider.get(context)
                        )
                    }
                }
            }
            return allowPushNotificationUseCase!!
        }
    }
}
