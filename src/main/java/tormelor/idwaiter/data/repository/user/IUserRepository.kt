package tormelor.idwaiter.data.repository.user

import tormelor.idwaiter.dto.user.login.IdWaiterUser

/**
 * Holds at most one user; load throws UserNotFoundException when none is stored.
 */
interface IUserRepository {
    fun load(): IdWaiterUser
    fun save(user:IdWaiterUser): IdWaiterUser
    /**
     * Reports whether the stored user was removed.
     */
    fun clear(): Boolean
}
