/*
 * Saves a MyClub list and hands back a list in return.
 */
package tormelor.idwaiter.domain.clubs

import tormelor.idwaiter.dto.club.MyClub

interface ISaveMyClubsUseCase {
    fun save(myClubs: List<MyClub>): List<MyClub>
}
