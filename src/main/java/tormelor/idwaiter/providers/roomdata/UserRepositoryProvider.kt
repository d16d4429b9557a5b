/*
 * Lazily builds and caches one Room-backed user repository over the user DAO of the shared
 * database from RoomDBProvider.
 */
package tormelor.idwaiter.providers.roomdata

import android.content.Context

import tormelor.idwaiter.data.repository.user.IUserRepository
import tormelor.idwaiter.roomdata.repository.user.RoomUserRepository

class UserRepositoryProvider {
    companion object {
        private var instance: IUserRepository? = null
        @JvmStatic
        fun get(context: Context): IUserRepository = instance
                ?: synchronized(this) {
                    // Rechecked under the lock; the first build also creates the database if
                    // RoomDBProvider has not done so yet.
                    instance ?: RoomUserRepository(
                            RoomDBProvider.get(context.applicationContext).roomIdWaiterUserDao()
                    ).also {
                        instance = it
                    }
                }
    }
}
