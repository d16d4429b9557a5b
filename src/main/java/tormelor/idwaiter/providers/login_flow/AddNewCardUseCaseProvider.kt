/*
 * Lazily creates one AddNewCardUseCase backed by the controller from LoginControllerProvider and
 * returns that stored object on every call after the first.
 */
package tormelor.idwaiter.providers.login_flow

import android.content.Context
import tormelor.idwaiter.domain.login.AddNewCardUseCase
import tormelor.idwaiter.domain.login.IAddNewCardUseCase
import tormelor.idwaiter.providers.api.controllers.LoginControllerProvider

class AddNewCardUseCaseProvider {
    companion object{

        private var instance: IAddNewCardUseCase? = null

        @JvmStatic
        fun get(context: Context): IAddNewCardUseCase {
            if (instance == null) {
                synchronized(this) { // Thread Safe Singleton
                    if (instance == null) {
                        instance = AddNewCardUseCase(
                                LoginControllerProvider.get(context))
                    }
                }
            }
            return instance!!
        }
    }
}
