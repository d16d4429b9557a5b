/*
 * Contract for loading the current IdWaiterUser, with no arguments.
 */
package tormelor.idwaiter.domain.member

import tormelor.idwaiter.dto.user.login.IdWaiterUser

interface ILoadWaiterUserUseCase {
    fun load(): IdWaiterUser
}
