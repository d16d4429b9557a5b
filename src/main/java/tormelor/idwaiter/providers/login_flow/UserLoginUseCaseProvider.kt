/*
 * Lazily builds one UserLoginUseCase from the login controller, the auth token repository and the
 * user repository. It wraps that use case in FirebaseUserLoginUseCase and returns the wrapper on
 * every call.
 */
package tormelor.idwaiter.providers.login_flow

import android.content.Context
import tormelor.idwaiter.analytics.login.FirebaseUserLoginUseCase
import tormelor.idwaiter.domain.login.IUserLoginUseCase
import tormelor.idwaiter.domain.login.UserLoginUseCase
import tormelor.idwaiter.providers.AuthTokenRepositoryProvider
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider
import tormelor.idwaiter.providers.roomdata.UserRepositoryProvider

class UserLoginUseCaseProvider {
    companion object{

        private var instance: IUserLoginUseCase? = null

        @JvmStatic
        fun get(context: Context): IUserLoginUseCase {
            if (instance == null) {
                synchronized(this) { // Thread Safe Singleton
                    if (instance == null) {
                        // Callers get the wrapper, not the inner UserLoginUseCase, so every login
                        // request made through this provider is made on FirebaseUserLoginUseCase.
                        instance = FirebaseUserLoginUseCase(UserLoginUseCase(
                                LoginControllerProvider.get(context),
                                AuthTokenRepositoryProvider.get(context),
                                UserRepositoryProvider.get(context)))
                    }
                }
            }
            return instance!!
        }
    }
}
