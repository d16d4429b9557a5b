/*
 * Gets a list of MyClub; GetMyClubsUseCase implements it.
 */
package tormelor.idwaiter.domain.clubs

import tormelor.idwaiter.dto.club.MyClub

interface IGetMyClubsUseCase {
    fun get(): List<MyClub>
}
