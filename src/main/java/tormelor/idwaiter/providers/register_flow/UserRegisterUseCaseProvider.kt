/*
 * Lazily builds and caches one registration use case. The core use case gets the login controller,
 * shortcode register repository and auth token repository from their own providers. It is wrapped
 * in the analytics use case, and callers receive only that wrapper.
 */
package tormelor.idwaiter.providers.register_flow

import android.content.Context

import tormelor.idwaiter.analytics.register.FirebaseAnalyticsUserRegisterUseCase
import tormelor.idwaiter.domain.register.IUserRegisterUseCase
import tormelor.idwaiter.domain.register.UserRegisterUseCase
import tormelor.idwaiter.providers.AuthTokenRepositoryProvider
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider
import tormelor.idwaiter.providers.shortcode_register.ShortcodeRegisterRepositoryProvider

class UserRegisterUseCaseProvider {
    companion object {
        private var instance: IUserRegisterUseCase? = null
        @JvmStatic
        fun get(context: Context): IUserRegisterUseCase = instance
            ?: synchronized(this) {
                // Rechecked under the lock; the dependency providers are called only on the first
                // build, with that caller's context.
                instance
                    ?: FirebaseAnalyticsUserRegisterUseCase(
                        UserRegisterUseCase(
                            LoginControllerProvider.get(context),
                            ShortcodeRegisterRepositoryProvider.get(context),
                            AuthTokenRepositoryProvider.get(context)
                        )
                    ).also {
                        instance = it
                    }
            }
    }
}
