/*
 * Saves managed clubs as a MyClub list and returns a list.
 */
package tormelor.idwaiter.domain.clubs.admin

import tormelor.idwaiter.dto.club.MyClub

interface ISaveMyManagedClubsUseCase {
    fun save(myClubs: List<MyClub>): List<MyClub>
}
