package tormelor.idwaiter.domain.notifications

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import tormelor.idwaiter.R

/**
 * Tells the user a sign-in attempt failed with a short toast; callable from any thread.
 */
class NotifyUserUseCase(private val context: Context) : INotifyUserUseCase {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute() {
        // Toasts need a looper thread; posting lets any thread call this and return at once.
        handler.post {
            Toast.makeText(context, R.string.can_not_login, Toast.LENGTH_SHORT).show()
        }
    }
}
