/*
 * Lazily builds one load-managed-clubs use case over the MyManagedClubsRepositoryProvider
 * repository, the same object SaveMyManagedClubsUseCaseProvider passes to its use case.
 */
package tormelor.idwaiter.providers.clubs

import android.content.Context

import tormelor.idwaiter.domain.clubs.admin.ILoadMyManagedClubsUseCase
import tormelor.idwaiter.domain.clubs.admin.LoadMyManagedClubsUseCase

import kotlin.jvm.JvmStatic

class LoadMyManagedClubsUseCaseProvider {

    companion object {

        private var instance: ILoadMyManagedClubsUseCase? = null

        @JvmStatic
        fun get(context: Context): ILoadMyManagedClubsUseCase {
            instance ?: synchronized(this) {
                // Asking the repository provider here may create the repository first, taking that
                // provider's own lock while this one is held.
                instance ?: LoadMyManagedClubsUseCase(MyManagedClubsRepositoryProvider.get(context)).also {
                    instance = it
                }
            }
            return instance!!
        }
    }
}
