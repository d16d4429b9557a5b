/*
 * Pairs a card with the name shown for it.
 */
package tormelor.idwaiter.view.cards_page.view.dm

import tormelor.idwaiter.dto.club.card.MyCard

interface IMyCardDisplayModel {
    val origin: MyCard
    val name: String
}
