/*
 * Lazily builds one preferences-backed repository for the need-to-show-non-editable-field-message
 * state and returns that same object to every caller for the rest of the process. Its store comes
 * from SharedPreferencesStoreProvider on the first call. The context passed to any later call is
 * not used.
 */
package tormelor.idwaiter.providers.non_editable_field_message

import android.content.Context

import tormelor.idwaiter.data.repository.non_editable_field_message.NeedToShowNonEditableFieldMessageStateRepository
import tormelor.idwaiter.persistant.non_editable_field_message.PreferencesNeedToShowNonEditableFieldMessageStateRepository
import tormelor.idwaiter.providers.SharedPreferencesStoreProvider

class NeedToShowNonEditableFieldMessageStateRepositoryProvider {

    companion object {

        /**
         * Null until get first runs. After that it keeps the same repository, because nothing in
         * this class resets it.
         */
        private var instance: NeedToShowNonEditableFieldMessageStateRepository? = null

        @JvmStatic
        fun get(context: Context): NeedToShowNonEditableFieldMessageStateRepository {
            // The unlocked check lets calls made after creation skip the lock. The second check
            // inside the lock stops two threads that both saw null from each building a
            // repository.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = PreferencesNeedToShowNonEditableFieldMessageStateRepository(
                            store = SharedPreferencesStoreProvider.get(context)
                        )
                    }
                }
            }

            return instance!!
        }
    }
}
