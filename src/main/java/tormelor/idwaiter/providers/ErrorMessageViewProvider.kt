/*
 * Lazily builds one error message view shared by callers such as AppFunctionStackProvider, and
 * reuses it on every later get.
 */
package tormelor.idwaiter.providers

import com.torlavio.mvpwraplib.view.IErrorMessageView

import tormelor.idwaiter.domain.errorMessage.ErrorMessageView
import tormelor.idwaiter.domain.errorMessage.InMainThreadErrorMessageView

import kotlin.jvm.JvmStatic

class ErrorMessageViewProvider {
    companion object {
        private var errorMessageView: IErrorMessageView? = null

        @JvmStatic
        fun get(): IErrorMessageView {
            if (errorMessageView == null)
                synchronized(this) {
                    if (errorMessageView == null) {
                        // The inner ErrorMessageView is tied to the current-activity repository,
                        // with the InMainThreadErrorMessageView wrapper outside it, and building
                        // it triggers CurrentActivityContextProvider's setup if that has not
                        // happened yet.
                        errorMessageView =
                            InMainThreadErrorMessageView(
                                ErrorMessageView(
                                    CurrentActivityContextProvider.get()
                                )
                            )
                    }
                }
            return errorMessageView ?: throw NullPointerException()
        }
    }
}
