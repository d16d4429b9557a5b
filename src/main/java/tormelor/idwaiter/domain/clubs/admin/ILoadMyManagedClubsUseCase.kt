/*
 * Loads managed clubs; LoadMyManagedClubsUseCase backs it with IMyManagedClubsRepository.
 */
package tormelor.idwaiter.domain.clubs.admin

import tormelor.idwaiter.dto.club.MyClub

interface ILoadMyManagedClubsUseCase {
    fun load(): List<MyClub>
}
