/*
 * Builds the app's FunctionStackBuilder from a caller-given error message view, with console
 * logging on, no remote log and a progress view that does nothing.
 */
package tormelor.idwaiter.common

import com.torlavio.mvpwraplib.FunctionStackBuilder
import com.torlavio.mvpwraplib.function.ErrorLoggableFunction
import com.torlavio.mvpwraplib.view.IErrorMessageView
import com.torlavio.mvpwraplib.view.IProgressView

class AppFunctionStackBuilder(errorMessageView: IErrorMessageView) : FunctionStackBuilder() {

    override val errorMessageView: IErrorMessageView = errorMessageView
    // A no-op progress view is handed out on every access
    override val progressView: IProgressView
        get() = object : IProgressView {
            override fun show() {
            }

            override fun hide() {
            }
        }
    override val isConsoleLogEnabled = true
    override val remoteLog: ErrorLoggableFunction.IRemoteLog? = null
}
