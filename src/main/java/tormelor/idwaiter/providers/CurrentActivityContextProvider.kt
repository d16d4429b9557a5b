/*
 * Lazily creates the single current-activity repository used by ActivityLauncherProvider and
 * ErrorMessageViewProvider: a CurrentContextRepository wrapping an in-memory repository plus a
 * MutableContextWrapper around CurrentContextProvider's context.
 */
package tormelor.idwaiter.providers

import android.content.MutableContextWrapper

import tormelor.idwaiter.navigation.currentContext.CurrentContextRepository
import tormelor.idwaiter.navigation.currentContext.ICurrentActivityRepository
import tormelor.idwaiter.navigation.currentContext.InMemoryCurrentActivityRepository

import kotlin.jvm.JvmStatic

class CurrentActivityContextProvider {
    companion object {
        private var contextRepository: ICurrentActivityRepository? = null

        @JvmStatic
        fun get(): ICurrentActivityRepository {
            if (contextRepository == null)
                synchronized(this) {
                    if (contextRepository == null) {
                        // CurrentContextProvider.init should run before the first call, because
                        // the wrapper takes whatever get returns at that moment, which is null
                        // before init.
                        contextRepository =
                            CurrentContextRepository(
                                origin = InMemoryCurrentActivityRepository(),
                                contextWrapper = MutableContextWrapper(CurrentContextProvider.get())
                            )
                    }
                }
            return contextRepository ?: throw NullPointerException()
        }
    }
}
