/*
 * Lazily builds and caches one shortcode register repository backed by the shared preferences
 * store; the registration use case provider obtains it through get.
 */
package tormelor.idwaiter.providers.shortcode_register

import android.content.Context

import tormelor.idwaiter.data.repository.shortcode_register.IShortcodeRegisterRepository
import tormelor.idwaiter.persistant.shortcode_register.ShortcodeRegisterRepository
import tormelor.idwaiter.providers.SharedPreferencesStoreProvider

class ShortcodeRegisterRepositoryProvider {
    companion object {
        private var instance: IShortcodeRegisterRepository? = null

        @JvmStatic
        fun get(context: Context): IShortcodeRegisterRepository =
            instance ?: synchronized(this) {
                // Rechecked under the lock; later calls ignore their context and return the first
                // instance.
                instance ?: ShortcodeRegisterRepository(
                    SharedPreferencesStoreProvider.get(context)
                ).also {
                    instance = it
                }
            }
    }
}
