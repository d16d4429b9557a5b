/*
 * Fetches cards via IdWaiterController.getCardsList and unwraps the response, returning just its
 * cards list.
 */
package tormelor.idwaiter.domain.clubs.card

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.club.card.MyCard

class GetCardListUseCase(private val controller: IdWaiterController): IGetCardListUseCase {
    override fun get(): List<MyCard> {
        return controller.getCardsList().cards
    }
}
