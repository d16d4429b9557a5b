/*
 * Lazily builds and caches one permission-checking use case over the Room user repository; later
 * get calls return that same object.
 */
package tormelor.idwaiter.providers.permission

import android.content.Context

import tormelor.idwaiter.domain.permission.CheckUserPermissionsUseCase
import tormelor.idwaiter.domain.permission.ICheckUserPermissionsUseCase
import tormelor.idwaiter.providers.roomdata.UserRepositoryProvider

class CheckUserPermissionsUseCaseProvider {
    companion object {
        private var instance: ICheckUserPermissionsUseCase? = null
        @JvmStatic
        fun get(context: Context): ICheckUserPermissionsUseCase = instance
            ?: synchronized(this) {
                // Rechecked under the lock so a thread that waited while another built it reuses
                // that one.
                instance
                    ?: CheckUserPermissionsUseCase(UserRepositoryProvider.get(context)).also {
                        instance = it
                    }
            }
    }
}
