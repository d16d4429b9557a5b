package tormelor.idwaiter.providers.notification

import android.content.Context

import tormelor.idwaiter.domain.notifications.IUnregisterPushNotificationUseCase
import tormelor.idwaiter.domain.notifications.UnregisterPushNotificationUseCase
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider

/**
 * Supplies one shared UnregisterPushNotificationUseCase, built on the first request around the
 * controller from LoginControllerProvider. Callers see it only as
 * IUnregisterPushNotificationUseCase.
 */
class UnregisterPushNotificationUseCaseProvider {

    companion object {

        /**
         * Null until get first runs. Once set, this class never clears it.
         */
        private var unregisterPushNotificationUseCase: IUnregisterPushNotificationUseCase? = null

        @JvmStatic
        fun get(context: Context): IUnregisterPushNotificationUseCase {
            if (unregisterPushNotificationUseCase == null) {
                synchronized(this) {
                    // Rechecked under the lock, so two threads that both found it null still
                    // create a single use case.
                    if (unregisterPushNotificationUseCase == null) {
                        unregisterPushNotificationUseCase = UnregisterPushNotificationUseCase(
                            LoginControllerProvider.get(context)
                        )
                    }
                }
            }
            return unregisterPushNotificationUseCase!!
        }
    }
}
