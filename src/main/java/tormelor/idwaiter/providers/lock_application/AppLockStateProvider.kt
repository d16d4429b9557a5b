/*
 * Lazily creates one AppLockState and returns that same object from every later get call, so
 * LockAppUseCaseProvider and any other caller share a single lock state.
 */
package tormelor.idwaiter.providers.lock_application

import tormelor.idwaiter.domain.lock_application.AppLockState
import tormelor.idwaiter.domain.lock_application.IAppLockState

class AppLockStateProvider {
    companion object{

        private var instance: IAppLockState? = null

        @JvmStatic
        fun get(): IAppLockState {
            if (instance == null) {
                synchronized(this) { // Thread Safe Singleton
                    if (instance == null) {
                        // The shared state starts with false on first creation and is never
                        // replaced here.
                        instance = AppLockState(false)
                    }
                }
            }
            return instance!!
        }
    }
}
