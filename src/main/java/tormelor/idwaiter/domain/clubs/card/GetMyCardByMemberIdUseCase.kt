/*
 * Fetches a MyCard for a member id through IdWaiterController.getCard, passing the id exactly as
 * given with no checks here.
 */
package tormelor.idwaiter.domain.clubs.card

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.club.card.MyCard

class GetMyCardByMemberIdUseCase(private val idWaiterController: IdWaiterController): IGetMyCardByMemberIdUseCase {
    override fun execute(memberId: String): MyCard {
        return idWaiterController.getCard(memberId)
    }
}
