/*
 * Lazily builds one RemoveMessagesUseCase over the controller from IdWaiterControllerProvider and
 * returns that single instance on every call.
 */
package tormelor.idwaiter.providers.message

import android.content.Context

import tormelor.idwaiter.domain.message.IRemoveMessagesUseCase
import tormelor.idwaiter.domain.message.RemoveMessagesUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class RemoveMessagesUseCaseProvider {

    companion object {
        private var instance: IRemoveMessagesUseCase? = null
        @JvmStatic
        fun get(context: Context): IRemoveMessagesUseCase {
            // The unlocked check avoids synchronizing after creation, and the inner check under
            // the lock ensures only one use case is built when callers race.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = RemoveMessagesUseCase(
                            IdWaiterControllerProvider.get(
                                context
                            )
                        )
                    }
                }
            }
            return instance!!
        }
    }
}
