/*
 * Loads managed clubs from IMyManagedClubsRepository, a store separate from IMyClubsRepository,
 * and returns its list unchanged.
 */
package tormelor.idwaiter.domain.clubs.admin

import tormelor.idwaiter.data.repository.club.IMyManagedClubsRepository
import tormelor.idwaiter.dto.club.MyClub

class LoadMyManagedClubsUseCase(private val repository:IMyManagedClubsRepository):ILoadMyManagedClubsUseCase {
    override fun load(): List<MyClub> {
        return repository.load()
    }
}
