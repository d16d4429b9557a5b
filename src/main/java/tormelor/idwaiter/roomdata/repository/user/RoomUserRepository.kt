/*
 * Adapts the Room DAO to IUserRepository, converting between IdWaiterUser and its Room entity in
 * both directions.
 */
package tormelor.idwaiter.roomdata.repository.user

import tormelor.idwaiter.data.repository.user.IUserRepository
import tormelor.idwaiter.dto.user.login.IdWaiterUser
import tormelor.idwaiter.roomdata.entity.user.RoomIdWaiterUserEntity
import tormelor.idwaiter.roomdata.exeptions.UserNotFoundException

class RoomUserRepository(private val dao: RoomIdWaiterUserDao) : IUserRepository {

  override fun save(user: IdWaiterUser): IdWaiterUser {
    dao.save(RoomIdWaiterUserEntity(user))
    return user
  }

  override fun load(): IdWaiterUser {
    // An empty table surfaces as UserNotFoundException instead of a null result.
    val entity: RoomIdWaiterUserEntity = dao.load() ?: throw UserNotFoundException()
    return entity.asIdWaiterUser()
  }

  override fun clear(): Boolean {
    // True when at least one row was deleted; false when the table was already empty.
    return dao.clear() != 0
  }
}
