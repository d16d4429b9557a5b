/*
 * Loads the MyClub list from IMyClubsRepository, passing its result and any exception straight
 * through.
 */
package tormelor.idwaiter.domain.clubs

import tormelor.idwaiter.data.repository.club.IMyClubsRepository
import tormelor.idwaiter.dto.club.MyClub

class LoadMyClubsUseCase(private val repository: IMyClubsRepository) : ILoadMyClubsUseCase {
    override fun load(): List<MyClub> {
        return repository.load()
    }
}
