/*
 * Fetches a MyCard for a club id through IdWaiterController.getMyCard, a different controller call
 * from getCardByClubId.
 */
package tormelor.idwaiter.domain.clubs.card

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.club.card.MyCard

class GetMyCardUseCase(private val controller: IdWaiterController): IGetMyCardUseCase {
    override fun get(clubId: String): MyCard {
        return controller.getMyCard(clubId)
    }
}
