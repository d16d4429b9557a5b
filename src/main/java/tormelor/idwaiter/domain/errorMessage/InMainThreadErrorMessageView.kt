/*
 * Lets show be called from any thread by posting the call to the main looper, where the wrapped
 * view runs it later.
 */
package tormelor.idwaiter.domain.errorMessage

import android.os.Handler
import android.os.Looper

import com.torlavio.mvpwraplib.view.IErrorMessageView

class InMainThreadErrorMessageView(private val origin: IErrorMessageView): IErrorMessageView {
    private val handler = Handler(Looper.getMainLooper())

    override fun show(msg: String) {
        handler.post {
            origin.show(msg)
        }
    }
}
