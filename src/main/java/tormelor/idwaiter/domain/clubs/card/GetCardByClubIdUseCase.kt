/*
 * Looks up a MyCard for a club id with one IdWaiterController.getCardByClubId call; errors from
 * the controller propagate to the caller.
 */
package tormelor.idwaiter.domain.clubs.card

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.club.card.MyCard

class GetCardByClubIdUseCase(private val idWaiterController: IdWaiterController) :IGetCardByClubIdUseCase {
    override fun execute(clubId: String): MyCard {
        return idWaiterController.getCardByClubId(clubId)
    }

}
