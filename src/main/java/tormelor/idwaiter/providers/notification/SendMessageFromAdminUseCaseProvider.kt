package tormelor.idwaiter.providers.notification

import android.content.Context

import tormelor.idwaiter.domain.notification.ISendMessageFromAdminUseCase
import tormelor.idwaiter.domain.notification.SendMessageFromAdminUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

/**
 * Lazily creates one SendMessageFromAdminUseCase around the controller from
 * IdWaiterControllerProvider and returns the same object every time. The outer check lets later
 * calls skip the lock. The inner check keeps racing first calls from building two instances.
 */
class SendMessageFromAdminUseCaseProvider {

    companion object {

        private var instance: ISendMessageFromAdminUseCase? = null

        @JvmStatic
        fun get(context: Context): ISendMessageFromAdminUseCase {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                                SendMessageFromAdminUseCase(controller = IdWaiterControllerProvider.get(context))
                    }
                }
            }
            return instance!!
        }
    }
}
