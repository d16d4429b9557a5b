package tormelor.idwaiter.providers.handler

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/***
 * Special designed InvocationHandler for just one simple need: change the wrapped instance, and keep all proxies synchronized.
 * Create a proxy from some interface then wrap an instance
 * The change of the instance changes it in all the proxies simultaneously
 */
class InstanceWrapperProxyInvocationHandler(var instanceToWrap : Any?): InvocationHandler {
    companion object {
        const val ILLEGAL_STATE_EXCEPTION_MESSAGE = "wrapped instance not available"
    }
    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any?>?): Any? {
        try {
            // Checked on every call, not once at creation, so a proxy made before any instance is
            // set fails with this message until one is assigned.
            if (instanceToWrap == null) {
                throw IllegalStateException(ILLEGAL_STATE_EXCEPTION_MESSAGE)
            }
            return if (args == null) {
                method!!.invoke(instanceToWrap)
            }else{
                method!!.invoke(instanceToWrap, *args)
            }
        } catch (e: InvocationTargetException) {
            // Rethrows the wrapped instance's own exception, so callers of the proxy see it as if
            // the instance had been called directly.
            throw e.cause!!
        }
    }
}
