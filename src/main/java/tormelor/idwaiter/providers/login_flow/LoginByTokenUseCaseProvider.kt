/*
 * Lazily wires one LoginByTokenUseCase from three provider-supplied collaborators: the login
 * controller, the auth token repository and the user repository. It reuses that object for every
 * later call.
 */
package tormelor.idwaiter.providers.login_flow

import android.content.Context
import tormelor.idwaiter.domain.login.ILoginByTokenUseCase
import tormelor.idwaiter.domain.login.LoginByTokenUseCase
import tormelor.idwaiter.providers.AuthTokenRepositoryProvider
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider
import tormelor.idwaiter.providers.roomdata.UserRepositoryProvider

class LoginByTokenUseCaseProvider {
    companion object{

        private var instance: ILoginByTokenUseCase? = null

        @JvmStatic
        fun get(context: Context): ILoginByTokenUseCase {
            if (instance == null) {
                synchronized(this) { // Thread Safe Singleton
                    if (instance == null) {
                        // All three providers are called inside this provider's lock, in argument
                        // order, and only while the instance is still null. The context passed on
                        // later calls goes unused.
                        instance = LoginByTokenUseCase(
                                LoginControllerProvider.get(context),
                                AuthTokenRepositoryProvider.get(context),
                                UserRepositoryProvider.get(context))
                    }
                }
            }
            return instance!!
        }
    }
}
