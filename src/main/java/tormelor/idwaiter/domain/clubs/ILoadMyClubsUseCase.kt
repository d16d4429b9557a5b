/*
 * Loads a MyClub list; LoadMyClubsUseCase implements it over a repository.
 */
package tormelor.idwaiter.domain.clubs

import tormelor.idwaiter.dto.club.MyClub

interface ILoadMyClubsUseCase {
    fun load(): List<MyClub>
}
