/*
 * Supplies the display name from the club passed in, read once at construction, beside the card it
 * wraps.
 */
package tormelor.idwaiter.view.cards_page.view.dm

import tormelor.idwaiter.dto.club.MyClub
import tormelor.idwaiter.dto.club.card.MyCard

class MyCardDisplayModel(
    override val origin: MyCard,
    myClub: MyClub
) : IMyCardDisplayModel {
    override val name: String = myClub.name
}
