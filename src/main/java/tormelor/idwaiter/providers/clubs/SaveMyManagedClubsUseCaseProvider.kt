/*
 * Lazily builds one save-managed-clubs use case over the MyManagedClubsRepositoryProvider
 * repository, which the load managed-clubs provider shares.
 */
package tormelor.idwaiter.providers.clubs

import android.content.Context

import tormelor.idwaiter.domain.clubs.admin.ISaveMyManagedClubsUseCase
import tormelor.idwaiter.domain.clubs.admin.SaveMyManagedClubsUseCase

import kotlin.jvm.JvmStatic

class SaveMyManagedClubsUseCaseProvider {

    companion object {

        private var instance: ISaveMyManagedClubsUseCase? = null

        @JvmStatic
        fun get(context: Context): ISaveMyManagedClubsUseCase {
            instance ?: synchronized(this) {
                instance ?: SaveMyManagedClubsUseCase(MyManagedClubsRepositoryProvider.get(context)).also {
                    instance = it
                }
            }
            // The context passed on later calls is ignored, since the object built on the first
            // call is returned.
            return instance!!
        }
    }
}
