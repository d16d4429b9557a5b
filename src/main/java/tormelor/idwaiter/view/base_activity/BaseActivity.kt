/*
 * Gives every activity shortcuts to the shared AppFunctionStackProvider instance. Subclasses can
 * wrap an object in a proxy run by an IFunction handler, or get the view or presenter call stack
 * for a log tag. Each method only forwards to the provider.
 */
package tormelor.idwaiter.view.base_activity

import androidx.appcompat.app.AppCompatActivity

import com.torlavio.mvpwraplib.common.IFunction

import tormelor.idwaiter.providers.AppFunctionStackProvider

/**
 * The activity counterpart of BaseFragment: wraps views and presenters in the app's call stacks.
 */
abstract class BaseActivity : AppCompatActivity() {

    fun <T : Any> wrapToProxy(any: T, handler: IFunction): T {
        return AppFunctionStackProvider.get().wrapToProxy(any, handler)
    }

    /**
     * The extension compiles to a method taking (T, IFunction), the same JVM signature as the
     * member wrapToProxy above, so this JvmName keeps the two apart.
     */
    @JvmName("wrapReceiverToProxy")
    fun <T : Any> T.wrapToProxy(handler: IFunction): T {
        return AppFunctionStackProvider.get().wrapToProxy(this, handler)
    }

    fun buildViewFunctionCallStack(logTag: String): IFunction {
        return AppFunctionStackProvider.get().buildViewFunctionCallStack(logTag)
    }

    fun buildPresenterFunctionCallStack(logTag: String): IFunction {
        return AppFunctionStackProvider.get().buildPresenterFunctionCallStack(logTag)
    }
}
