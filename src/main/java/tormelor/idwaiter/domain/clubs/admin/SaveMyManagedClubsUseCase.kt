/*
 * Saves managed clubs to IMyManagedClubsRepository and returns its result; this path calls only
 * that repository, not the ordinary clubs one.
 */
package tormelor.idwaiter.domain.clubs.admin

import tormelor.idwaiter.data.repository.club.IMyManagedClubsRepository
import tormelor.idwaiter.dto.club.MyClub

class SaveMyManagedClubsUseCase(private val repository: IMyManagedClubsRepository):ISaveMyManagedClubsUseCase {
    override fun save(myClubs: List<MyClub>): List<MyClub> {
        return repository.save(myClubs)
    }
}
