package com.torlavio.mvpwraplib.handler

import com.torlavio.mvpwraplib.common.IFunction
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

class FunctionProxyInvocationHandler(
    private val origin: Any,
    private val f: IFunction
) : InvocationHandler {

    // Every proxied call is handed to f, which decides when to run it on origin
    override fun invoke(proxy: Any?, method: Method?, args: Array<Any?>?): Any {
        f.accept {
            if (args == null) method!!.invoke(origin) else method!!.invoke(origin, *args)
        }
        // The return value of the origin method is never passed back, so only Unit-returning
        // interface methods suit this proxy.
        return Unit
    }
}
