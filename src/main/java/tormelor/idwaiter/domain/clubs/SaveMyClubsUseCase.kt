/*
 * Saves a MyClub list through IMyClubsRepository and returns whatever list the repository returns,
 * without changing or filtering it.
 */
package tormelor.idwaiter.domain.clubs

import tormelor.idwaiter.data.repository.club.IMyClubsRepository
import tormelor.idwaiter.dto.club.MyClub

class SaveMyClubsUseCase(private val repository: IMyClubsRepository) : ISaveMyClubsUseCase {
    override fun save(myClubs: List<MyClub>): List<MyClub> {
        return repository.save(myClubs)
    }
}
