/*
 * Room database declaring one entity table, RoomIdWaiterUserEntity, at schema version 1, and
 * exposing its access object through roomIdWaiterUserDao.
 */
package tormelor.idwaiter.roomdata.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import tormelor.idwaiter.roomdata.entity.user.RoomIdWaiterUserEntity;
import tormelor.idwaiter.roomdata.repository.user.RoomIdWaiterUserDao;

@Database(entities = {RoomIdWaiterUserEntity.class}, version = 1)
public abstract class RoomDataDB extends RoomDatabase {
    public abstract RoomIdWaiterUserDao roomIdWaiterUserDao();
}
