/*
 * Caches one lazily built Room database and can empty all its tables without replacing it.
 */
package tormelor.idwaiter.providers.roomdata

import android.content.Context

import androidx.room.Room

import tormelor.idwaiter.BuildConfig
import tormelor.idwaiter.roomdata.db.RoomDataDB

class RoomDBProvider {
    companion object {
        private var roomDataDB: RoomDataDB? = null
        @JvmStatic
        fun get(context: Context): RoomDataDB =
            roomDataDB ?: synchronized(this) {
                // The application context keeps the cached database from holding the caller's
                // Activity or service.
                roomDataDB ?: Room.databaseBuilder(
                    context.applicationContext,
                    RoomDataDB::class.java,
                    BuildConfig.DB_NAME
                ).build().also {
                    roomDataDB = it
                }
            }

        /**
         * Deletes all rows but keeps the cached instance; Room rejects this call on the main
         * thread.
         */
        @JvmStatic
        fun reset(context: Context) {
            get(context.applicationContext).clearAllTables()
        }
    }
}
