/*
 * Lazily builds one LogoutFromServerUseCase over the login controller and returns that same
 * instance from every later call to get, whatever context those calls pass.
 */
package tormelor.idwaiter.providers.login_flow.logout

import android.content.Context

import tormelor.idwaiter.domain.login.ILogoutFromServerUseCase
import tormelor.idwaiter.domain.login.LogoutFromServerUseCase
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider

class LogoutFromServerUseCaseProvider {
    companion object {
        private var instance: ILogoutFromServerUseCase? = null

        @JvmStatic fun get(context: Context): ILogoutFromServerUseCase {
            if (instance == null){
                synchronized(this){
                    // Checked again under the lock so a thread that waited on the outer check does
                    // not build a second instance.
                    if (instance == null){
                        instance = LogoutFromServerUseCase(
                            LoginControllerProvider.get(context)
                        )
                    }
                }
            }

            return instance!!
        }
    }
}
