/*
 * Room data access for the IdWaiterUser table: inserts that replace on conflict, a one-row read
 * and a full delete.
 */
package tormelor.idwaiter.roomdata.repository.user

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tormelor.idwaiter.roomdata.entity.user.RoomIdWaiterUserEntity

@Dao
interface RoomIdWaiterUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun save(roomUserEntity: RoomIdWaiterUserEntity)

    /**
     * Without ORDER BY this returns whichever single row SQLite yields first, or null when the
     * table is empty.
     */
    @Query("SELECT * FROM IdWaiterUser LIMIT 1")
    fun load(): RoomIdWaiterUserEntity?

    @Query("DELETE FROM IdWaiterUser")
    fun clear(): Int

}
