/*
 * Lazily builds and caches one password-change use case over the login controller from its
 * provider.
 */
package tormelor.idwaiter.providers.settings

import android.content.Context

import tormelor.idwaiter.domain.login.ChangePasswordUseCase
import tormelor.idwaiter.domain.login.IChangePasswordUseCase
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider

class ChangePasswordUseCaseProvider {
    companion object {
        private var instance: IChangePasswordUseCase? = null

        @JvmStatic
        fun get(context: Context): IChangePasswordUseCase = instance ?: synchronized(this) {
            // Rechecked under the lock, so threads that waited reuse the instance; the context
            // matters only on the first call.
            instance ?: ChangePasswordUseCase(
                LoginControllerProvider.get(context)
            ).also {
                instance = it
            }
        }
    }
}
