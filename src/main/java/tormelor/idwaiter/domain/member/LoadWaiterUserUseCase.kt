/*
 * Loads the IdWaiterUser by returning whatever the injected user repository's load yields.
 */
package tormelor.idwaiter.domain.member

import tormelor.idwaiter.data.repository.user.IUserRepository
import tormelor.idwaiter.dto.user.login.IdWaiterUser

class LoadWaiterUserUseCase(private val userRepository: IUserRepository) : ILoadWaiterUserUseCase {
    override fun load(): IdWaiterUser = userRepository.load()
}
