/*
 * Lazily creates one LoginWithShortcodeUseCase around the controller from LoginControllerProvider
 * and hands back that stored instance on each later get.
 */
package tormelor.idwaiter.providers.login_flow

import android.content.Context
import tormelor.idwaiter.domain.login.ILoginWithShortcodeUseCase
import tormelor.idwaiter.domain.login.LoginWithShortcodeUseCase
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider

class LoginWithShortcodeUseCaseProvider {
    companion object{

        private var instance: ILoginWithShortcodeUseCase? = null

        @JvmStatic
        fun get(context: Context): ILoginWithShortcodeUseCase {
            if (instance == null) {
                synchronized(this) { // Thread Safe Singleton
                    if (instance == null) {
                        instance = LoginWithShortcodeUseCase(
                                LoginControllerProvider.get(context))
                    }
                }
            }
            // The non-null assertion holds here because the branch above assigns the field before
            // this read whenever it was null.
            return instance!!
        }
    }
}
