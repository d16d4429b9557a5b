/*
 * Lazily creates one shared get-my-clubs use case over the controller from
 * IdWaiterControllerProvider and returns that same object on every call.
 */
package tormelor.idwaiter.providers.clubs

import android.content.Context

import tormelor.idwaiter.domain.clubs.GetMyClubsUseCase
import tormelor.idwaiter.domain.clubs.IGetMyClubsUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

import kotlin.jvm.JvmStatic

class GetMyClubsUseCaseProvider {

    companion object {

        private var instance: IGetMyClubsUseCase? = null

        @JvmStatic
        fun get(context: Context): IGetMyClubsUseCase {
            instance ?: synchronized(this) {
                instance ?: GetMyClubsUseCase(IdWaiterControllerProvider.get(context)).also {
                    instance = it
                }
            }
            // This cannot be null here: the block above either found an instance or stored the one
            // it just made.
            return instance!!
        }
    }
}
