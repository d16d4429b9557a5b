/*
 * Provides one shared auth token repository backed by the shared preferences store, created under
 * a lock on the first request.
 */
package tormelor.idwaiter.providers

import android.content.Context

import tormelor.idwaiter.api.security.IAuthTokenRepository
import tormelor.idwaiter.domain.security.PreferencesAuthTokenRepository

import kotlin.jvm.JvmStatic

class AuthTokenRepositoryProvider {
    companion object {
        private var instance: IAuthTokenRepository? = null

        /**
         * The context is used only on the first call to reach the preferences store; later calls
         * ignore it and return the cached repository.
         */
        @JvmStatic
        fun get(context: Context): IAuthTokenRepository {
            if (instance == null)
                synchronized(this) {
                    if (instance == null) {
                        instance =
                            PreferencesAuthTokenRepository(
                                store = SharedPreferencesStoreProvider.get(context),
                            )
                    }
                }
            return instance ?: throw NullPointerException()
        }
    }
}
