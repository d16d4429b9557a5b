/*
 * Lazily assembles one LockAppUseCase from the passcode repository, the activity launcher and the
 * shared app lock state, each taken from its own provider. Every call after the first returns that
 * same stored object.
 */
package tormelor.idwaiter.providers.lock_application

import android.content.Context
import tormelor.idwaiter.domain.lock_application.ILockAppUseCase
import tormelor.idwaiter.domain.lock_application.LockAppUseCase
import tormelor.idwaiter.providers.ActivityLauncherProvider
import tormelor.idwaiter.providers.passcode.PasscodeRepositoryProvider

class LockAppUseCaseProvider {
    companion object{

        private var instance: ILockAppUseCase? = null

        @JvmStatic
        fun get(context: Context): ILockAppUseCase {
            if (instance == null) {
                synchronized(this) { // Thread Safe Singleton
                    if (instance == null) {
                        instance = LockAppUseCase(
                                PasscodeRepositoryProvider.get(context),
                                ActivityLauncherProvider.get(),
                                AppLockStateProvider.get())
                    }
                }
            }
            return instance!!
        }
    }
}
