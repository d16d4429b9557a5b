/*
 * Lazily assembles one UpdateUnreadMessageCounterUseCase from the singletons of three other
 * message providers (last-viewed date repository, messages use case, notification counter), so it
 * shares state with anything else using those providers.
 */
package tormelor.idwaiter.providers.message

import android.content.Context

import tormelor.idwaiter.domain.push.IUpdateUnreadMessageCounterUseCase
import tormelor.idwaiter.domain.push.UpdateUnreadMessageCounterUseCase

class UpdateUnreadMessageCounterUseCaseProvider {

    companion object {
        private var instance: IUpdateUnreadMessageCounterUseCase? = null


        @JvmStatic
        fun get(context: Context): IUpdateUnreadMessageCounterUseCase {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        // Each dependency provider locks its own companion, so those locks nest
                        // inside this one; the first call's Context feeds two of them.
                        instance =
                            UpdateUnreadMessageCounterUseCase(
                                LastViewedMessageDateRepositoryProvider.get(
                                    context
                                ),
                                GetMyMessagesUseCaseProvider.get(context),
                                ObservableNotificationCounterProvider.get()
                            )
                    }
                }
            }
            return instance!!
        }
    }
}
