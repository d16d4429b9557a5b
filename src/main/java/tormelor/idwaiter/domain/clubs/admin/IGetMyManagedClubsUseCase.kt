/*
 * Gets managed clubs, typed as the same MyClub list as ordinary clubs.
 */
package tormelor.idwaiter.domain.clubs.admin

import tormelor.idwaiter.dto.club.MyClub

interface IGetMyManagedClubsUseCase {
    fun get (): List<MyClub>
}
