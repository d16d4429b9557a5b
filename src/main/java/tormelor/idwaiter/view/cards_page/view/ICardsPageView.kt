/*
 * Lets the presenter push card display models to the screen.
 */
package tormelor.idwaiter.view.cards_page.view

import tormelor.idwaiter.view.cards_page.view.dm.IMyCardDisplayModel

interface ICardsPageView {

    fun setCards(updatedList: List<IMyCardDisplayModel>)

}
