/*
 * Lazily creates one PreferencesLastViewedMessageDateRepository backed by the store from
 * SharedPreferencesStoreProvider, and returns it on each call.
 */
package tormelor.idwaiter.providers.message

import android.content.Context

import tormelor.idwaiter.data.repository.message.ILastViewedMessageDateRepository
import tormelor.idwaiter.persistant.message.PreferencesLastViewedMessageDateRepository
import tormelor.idwaiter.providers.SharedPreferencesStoreProvider

class LastViewedMessageDateRepositoryProvider {

    companion object {
        private var instance: ILastViewedMessageDateRepository? = null

        @JvmStatic
        fun get(context: Context): ILastViewedMessageDateRepository {
            if (instance == null) {
                synchronized(this) {
                    // The second null check under the lock keeps two threads that raced past the
                    // first check from creating separate repositories; the Context from the first
                    // call is the one used.
                    if (instance == null) {
                        instance =
                            PreferencesLastViewedMessageDateRepository(
                                SharedPreferencesStoreProvider.get(context)
                            )
                    }
                }
            }
            return instance!!
        }
    }
}
