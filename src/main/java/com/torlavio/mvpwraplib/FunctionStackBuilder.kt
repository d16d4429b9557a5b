package com.torlavio.mvpwraplib

import android.os.Handler
import android.os.Looper
import com.torlavio.mvpwraplib.common.IFunction
import com.torlavio.mvpwraplib.function.ErrorLoggableFunction
import com.torlavio.mvpwraplib.handler.FunctionProxyInvocationHandler
import com.torlavio.mvpwraplib.view.IErrorMessageView
import com.torlavio.mvpwraplib.view.IProgressView
import java.lang.reflect.Proxy
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Builds the call stacks that views and presenters are wrapped in: view calls run on the main
 * thread, presenter calls on one background thread with their errors shown to the user.
 */
abstract class FunctionStackBuilder {

    abstract val errorMessageView: IErrorMessageView
    abstract val progressView: IProgressView
    abstract val isConsoleLogEnabled: Boolean
    abstract val remoteLog: ErrorLoggableFunction.IRemoteLog?

    /** Presenter calls run here one after another, so a screen's requests keep their order. */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Bound to the main looper, so posted calls run on the UI thread whichever thread built this
     * object.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * A proxy over every interface that [any] implements; the caller must hold it by one of those
     * interfaces, not by the class.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> wrapToProxy(any: T, handler: IFunction): T {
        // Walks the class and every superclass, because Class.interfaces lists only those declared
        // directly; distinct drops an interface named twice.
        val interfaces = generateSequence<Class<*>>(any.javaClass) { it.superclass }
            .flatMap { it.interfaces.asSequence() }.distinct().toList().toTypedArray()
        return Proxy.newProxyInstance(any.javaClass.classLoader, interfaces,
            FunctionProxyInvocationHandler(any, handler)) as T
    }

    fun buildViewFunctionCallStack(tag: String): IFunction = object : IFunction {
        override fun accept(f: () -> Unit) {
            // On the main thread the call runs at once; from any other thread it is queued and the
            // caller returns without waiting.
            if (Looper.myLooper() == Looper.getMainLooper()) f() else mainHandler.post(f)
        }
    }

    fun buildPresenterFunctionCallStack(tag: String): IFunction {
        val function = ErrorLoggableFunction(tag, isConsoleLogEnabled, remoteLog, errorMessageView, progressView)
        return object : IFunction {
            override fun accept(f: () -> Unit) {
                // Errors are caught inside the executor task, so a failing call never ends the
                // single worker thread.
                executor.execute { function.accept(f) }
            }
        }
    }
}
