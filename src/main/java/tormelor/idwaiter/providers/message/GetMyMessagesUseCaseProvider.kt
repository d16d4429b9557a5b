/*
 * Lazily creates one GetMyMessagesUseCase over the controller from IdWaiterControllerProvider and
 * returns that same instance on every call, so UpdateUnreadMessageCounterUseCaseProvider shares
 * it.
 */
package tormelor.idwaiter.providers.message

import android.content.Context

import tormelor.idwaiter.domain.message.GetMyMessagesUseCase
import tormelor.idwaiter.domain.message.IGetMyMessagesUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class GetMyMessagesUseCaseProvider {

    companion object {
        private var instance: IGetMyMessagesUseCase? = null

        @JvmStatic
        fun get(context: Context): IGetMyMessagesUseCase {
            // Rechecked inside the lock so concurrent first callers build only one instance.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance =
                            GetMyMessagesUseCase(IdWaiterControllerProvider.get(context))
                    }
                }
            }
            return instance!!
        }
    }
}
