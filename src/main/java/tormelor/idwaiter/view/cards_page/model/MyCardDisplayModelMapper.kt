/*
 * Pairs each card with its club by matching club_id to the club's id, producing one display model
 * per card in card order.
 */
package tormelor.idwaiter.view.cards_page.model

import tormelor.idwaiter.dto.club.MyClub
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.view.cards_page.view.dm.IMyCardDisplayModel
import tormelor.idwaiter.view.cards_page.view.dm.MyCardDisplayModel

class MyCardDisplayModelMapper : IMyCardDisplayModelMapper {

    override fun map(myClubsList: List<MyClub>, myCardsList: List<MyCard>): List<IMyCardDisplayModel> {
        return mutableListOf<IMyCardDisplayModel>().apply {
            myCardsList.forEach { card ->
                val club = myClubsList.first { it.id == card.club_id }
                add(
                        MyCardDisplayModel(
                                card,
                                club
                        )
                )
            }
        }
    }
}
