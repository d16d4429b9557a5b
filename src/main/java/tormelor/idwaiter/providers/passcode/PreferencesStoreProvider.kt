/*
 * Caches two SharedPreferencesStore wrappers, each over the private shared preferences file named
 * by the same string resource. get has a nullable return type but returns a built store once its
 * lock block has run. getPreferencesStoreForEncryptedStore feeds
 * EncryptedPreferencesStoreProvider. reset clears both caches.
 */
package tormelor.idwaiter.providers.passcode

import android.content.Context
import android.content.SharedPreferences

import tormelor.idwaiter.R
import tormelor.idwaiter.persistant.IPreferencesStore
import tormelor.idwaiter.persistant.SharedPreferencesStore

class PreferencesStoreProvider {
    companion object {

        private var preferencesStore: IPreferencesStore? = null
        private var preferencesStoreForEncryptedStore: IPreferencesStore? = null

        fun get(context: Context): IPreferencesStore? {

            if (this.preferencesStore != null)
                return this.preferencesStore

            synchronized(this) {
                if (this.preferencesStore != null)
                    return this.preferencesStore

                // Within a process Android returns the same SharedPreferences object for the same
                // file name, so both wrappers read and write one set of values.
                val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                    context.getString(R.string.id_waiter_app_secure_shared_preferences),
                    Context.MODE_PRIVATE
                )

                this.preferencesStore = SharedPreferencesStore(sharedPreferences = sharedPreferences)
            }

            return this.preferencesStore
        }

        fun getPreferencesStoreForEncryptedStore(context: Context): IPreferencesStore {
            if (this.preferencesStoreForEncryptedStore != null)
                return this.preferencesStoreForEncryptedStore!!

            synchronized(this) {
                if (this.preferencesStoreForEncryptedStore != null)
                    return this.preferencesStoreForEncryptedStore!!

                val sharedPreferences: SharedPreferences = context.getSharedPreferences(
                    context.getString(R.string.id_waiter_app_secure_shared_preferences),
                    Context.MODE_PRIVATE
                )

                this.preferencesStoreForEncryptedStore =
                    SharedPreferencesStore(sharedPreferences = sharedPreferences)
            }

            return this.preferencesStoreForEncryptedStore!!
        }


        /**
         * This takes no lock. An encrypted store already built by
         * EncryptedPreferencesStoreProvider keeps the wrapper it was given until that provider
         * resets too.
         */
        fun reset() {
            this.preferencesStore = null
            this.preferencesStoreForEncryptedStore = null
        }
    }
}
