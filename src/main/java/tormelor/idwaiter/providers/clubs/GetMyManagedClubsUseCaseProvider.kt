/*
 * Keeps a single managed-clubs use case for the process, built the first time get runs, from the
 * controller that IdWaiterControllerProvider supplies.
 */
package tormelor.idwaiter.providers.clubs

import android.content.Context

import tormelor.idwaiter.domain.clubs.admin.GetMyManagedClubsUseCase
import tormelor.idwaiter.domain.clubs.admin.IGetMyManagedClubsUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

import kotlin.jvm.JvmStatic

class GetMyManagedClubsUseCaseProvider {

    companion object {

        private var instance: IGetMyManagedClubsUseCase? = null

        @JvmStatic
        fun get(context: Context): IGetMyManagedClubsUseCase {
            // The context only matters on the first call; later callers get the stored object
            // whatever context they pass.
            instance ?: synchronized(this) {
                instance ?: GetMyManagedClubsUseCase(IdWaiterControllerProvider.get(context)).also {
                    instance = it
                }
            }
            return instance!!
        }
    }
}
