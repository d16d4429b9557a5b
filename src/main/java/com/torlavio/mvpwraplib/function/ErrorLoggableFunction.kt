package com.torlavio.mvpwraplib.function

import android.util.Log
import com.torlavio.mvpwraplib.common.IFunction
import com.torlavio.mvpwraplib.view.IErrorMessageView
import com.torlavio.mvpwraplib.view.IProgressView
import java.lang.reflect.InvocationTargetException

/**
 * Runs the call with the progress view shown; an exception is logged, handed to the remote log and
 * its message shown through the error view instead of being thrown.
 */
class ErrorLoggableFunction(
    private val tag: String,
    private val isConsoleLogEnabled: Boolean,
    private val remoteLog: IRemoteLog?,
    private val errorMessageView: IErrorMessageView,
    private val progressView: IProgressView
) : IFunction {

    interface IRemoteLog {
        fun log(tag: String, e: Throwable)
    }

    override fun accept(f: () -> Unit) {
        // Shown before the call and hidden in finally, so it hides after success and after every
        // error.
        progressView.show()
        // Every Throwable is caught here, so nothing propagates to whoever runs accept.
        try {
            f()
        } catch (e: Throwable) {
            // Proxied calls arrive wrapped by reflection; the cause carries the real error.
            val error = if (e is InvocationTargetException && e.cause != null) e.cause!! else e
            // The throwable is passed too, so the stack trace is printed along with the message.
            if (isConsoleLogEnabled) Log.e(tag, error.message, error)
            remoteLog?.log(tag, error)
            // Falls back to toString, which names the exception class, when the error carries no
            // message.
            errorMessageView.show(error.message ?: error.toString())
        } finally {
            progressView.hide()
        }
    }
}
