/*
 * Contract for loading, saving and clearing a stored list of MyClub.
 */
package tormelor.idwaiter.data.repository.club

import tormelor.idwaiter.dto.club.MyClub

interface IMyManagedClubsRepository {

    fun load(): List<MyClub>
    fun save(myClubs: List<MyClub>): List<MyClub>
    fun clear()
}
