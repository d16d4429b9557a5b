/*
 * Lazily creates one IsNotifyedUseCase around the controller from IdWaiterControllerProvider and
 * returns that object to every caller. The outer null check spares later calls the lock. The inner
 * check ensures that racing first calls still build only one instance.
 */
package tormelor.idwaiter.providers.notification

import android.content.Context

import tormelor.idwaiter.domain.notification.IIsNotifyedUseCase
import tormelor.idwaiter.domain.notification.IsNotifyedUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class IsNotifyedUseCaseProvider {

    companion object {

        private var instance: IIsNotifyedUseCase? = null

        @JvmStatic
        fun get(context: Context): IIsNotifyedUseCase {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                                IsNotifyedUseCase(controller = IdWaiterControllerProvider.get(context))
                    }
                }
            }
            return instance!!
        }
    }
}
