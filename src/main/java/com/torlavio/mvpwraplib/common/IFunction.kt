package com.torlavio.mvpwraplib.common

/**
 * Decides how and where a call is run; FunctionProxyInvocationHandler hands every proxied call to it.
 */
interface IFunction {
    /**
     * Callers cannot count on f having run when accept returns; it may run later or on another
     * thread.
     */
    fun accept(f: () -> Unit)
}
