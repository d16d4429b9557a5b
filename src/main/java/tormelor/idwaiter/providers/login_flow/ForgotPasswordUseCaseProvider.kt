/*
 * Lazily builds one ForgotPasswordUseCase around the controller that LoginControllerProvider
 * supplies, then keeps returning that same instance.
 */
package tormelor.idwaiter.providers.login_flow

import android.content.Context
import tormelor.idwaiter.domain.login.ForgotPasswordUseCase
import tormelor.idwaiter.domain.login.IForgotPasswordUseCase
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider

class ForgotPasswordUseCaseProvider {
    companion object{

        private var instance: IForgotPasswordUseCase? = null

        @JvmStatic
        fun get(context: Context): IForgotPasswordUseCase {
            // The outer check skips the lock once the instance is built. The inner check stops a
            // second thread that also saw null from building another instance.
            if (instance == null) {
                synchronized(this) { // Thread Safe Singleton
                    if (instance == null) {
                        instance = ForgotPasswordUseCase(
                                LoginControllerProvider.get(context))
                    }
                }
            }
            return instance!!
        }
    }
}
