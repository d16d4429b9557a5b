/*
 * Gives every caller the same notes repository, created on the first get and backed by the store
 * from SharedPreferencesStoreProvider. Only the first caller's context is used to build it.
 */
package tormelor.idwaiter.providers.notes

import android.content.Context

import tormelor.idwaiter.data.repository.notes.INotesRepository
import tormelor.idwaiter.persistant.notes.PreferencesNotesRepository
import tormelor.idwaiter.providers.SharedPreferencesStoreProvider

class NotesRepositoryProvider {

    companion object {

        private var instance: INotesRepository? = null

        @JvmStatic
        fun get(context: Context): INotesRepository {
            if (instance == null) {
                synchronized(this) {
                    // Checked again under the lock, so concurrent first calls create one
                    // repository rather than two.
                    if (instance == null) {
                        instance = PreferencesNotesRepository(
                            store = SharedPreferencesStoreProvider.get(context)
                        )
                    }
                }
            }

            return instance!!
        }
    }
}
