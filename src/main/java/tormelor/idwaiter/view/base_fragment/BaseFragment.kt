/*
 * Base fragment that inflates the layout resource a subclass supplies, keeps the root view, and
 * offers keyboard and proxy helpers. wrapToProxy and the two call-stack builders delegate to the
 * instance from AppFunctionStackProvider, pairing an object with an IFunction handler.
 */
package tormelor.idwaiter.view.base_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.torlavio.mvpwraplib.common.IFunction

import tormelor.idwaiter.common.hideKeyboard
import tormelor.idwaiter.common.showKeyboard
import tormelor.idwaiter.providers.AppFunctionStackProvider

abstract class BaseFragment : Fragment() {

	abstract val layout: Int
	/**
	 * Null until onCreateView runs.
	 */
	protected var rootView: View? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(layout, container, false)
		return rootView
	}

	fun hideKeyboard() {
		// currentFocus can be null, and the call compiles without a safe call, so hideKeyboard is
		// an extension on a nullable View.
		activity?.currentFocus.hideKeyboard()
	}

	fun showKeyboard() {
		activity?.currentFocus.showKeyboard()
	}

	inline fun <reified T : Any> wrapToProxy(any: T, handler: IFunction): T {
		return AppFunctionStackProvider.get().wrapToProxy(any, handler)
	}

	/**
	 * Both wrapToProxy forms erase to (Object, IFunction) on the JVM, so this one needs a distinct
	 * JVM name to avoid a signature clash.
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
