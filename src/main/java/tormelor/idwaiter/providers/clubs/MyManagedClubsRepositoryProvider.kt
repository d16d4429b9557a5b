/*
 * Supplies the single managed-clubs repository used by both the load and save managed-clubs use
 * case providers, built on first request over the SharedPreferencesStoreProvider store.
 */
package tormelor.idwaiter.providers.clubs

import android.content.Context

import tormelor.idwaiter.data.repository.club.IMyManagedClubsRepository
import tormelor.idwaiter.persistant.clubs.PreferencesMyManagedClubsRepository
import tormelor.idwaiter.providers.SharedPreferencesStoreProvider

import kotlin.jvm.JvmStatic

class MyManagedClubsRepositoryProvider {

    companion object {

        private var instance: IMyManagedClubsRepository? = null

        @JvmStatic
        fun get(context: Context): IMyManagedClubsRepository {
            instance ?: synchronized(this) {
                instance ?: PreferencesMyManagedClubsRepository(
                    SharedPreferencesStoreProvider.get(context)
                ).also {
                    instance = it
                }
            }
            // Non-null by now, since the synchronized block either saw an existing repository or
            // stored the one it made.
            return instance!!
        }
    }
}
