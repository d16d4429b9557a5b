/*
 * Fetches clubs via IdWaiterController.getMyClubs and returns just the clubs list, dropping the
 * rest of the response.
 */
package tormelor.idwaiter.domain.clubs

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.club.MyClub

class GetMyClubsUseCase(private val controller: IdWaiterController) : IGetMyClubsUseCase {
    override fun get(): List<MyClub> {
        return controller.getMyClubs().clubs
    }
}
