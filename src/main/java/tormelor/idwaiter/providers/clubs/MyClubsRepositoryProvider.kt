/*
 * Supplies the one clubs repository shared by the load and save use case providers, built on first
 * request over the store from SharedPreferencesStoreProvider.
 */
package tormelor.idwaiter.providers.clubs

import android.content.Context

import tormelor.idwaiter.data.repository.club.IMyClubsRepository
import tormelor.idwaiter.persistant.clubs.PreferencesMyClubsRepository
import tormelor.idwaiter.providers.SharedPreferencesStoreProvider

import kotlin.jvm.JvmStatic

class MyClubsRepositoryProvider {

    companion object {

        private var instance: IMyClubsRepository? = null

        @JvmStatic
        fun get(context: Context): IMyClubsRepository {
            // Checking again inside the lock keeps two racing threads from creating two
            // repositories over the same store.
            instance ?: synchronized(this) {
                instance ?: PreferencesMyClubsRepository(
                    SharedPreferencesStoreProvider.get(context)
                ).also {
                    instance = it
                }
            }
            return instance!!
        }
    }
}
