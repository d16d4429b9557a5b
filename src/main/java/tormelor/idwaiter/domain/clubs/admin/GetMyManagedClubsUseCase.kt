/*
 * Fetches managed clubs via IdWaiterController.getMyManagedClubs and returns only the response's
 * clubs list, in the same shape as GetMyClubsUseCase.
 */
package tormelor.idwaiter.domain.clubs.admin

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.club.MyClub

class GetMyManagedClubsUseCase(private val controller: IdWaiterController) :
    IGetMyManagedClubsUseCase {
    override fun get(): List<MyClub> {
        return controller.getMyManagedClubs().clubs
    }
}
