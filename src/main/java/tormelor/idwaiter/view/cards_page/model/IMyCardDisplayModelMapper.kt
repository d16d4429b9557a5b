/*
 * Contract for combining a list of clubs and a list of cards into display models for the cards
 * page.
 */
package tormelor.idwaiter.view.cards_page.model

import tormelor.idwaiter.dto.club.MyClub
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.view.cards_page.view.dm.IMyCardDisplayModel

interface IMyCardDisplayModelMapper {
    fun map(myClubsList: List<MyClub>, myCardsList: List<MyCard>): List<IMyCardDisplayModel>
}
