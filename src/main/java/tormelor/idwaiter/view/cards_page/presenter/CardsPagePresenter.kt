/*
 * Loads clubs from loadMyClubsUseCase and cards from getCardListUseCase, combines them through the
 * display-model mapper, and pushes the result to the view in one call. onCreate does all of this
 * synchronously on the calling thread, so both use cases must return before the mapper runs and
 * the view updates.
 */
package tormelor.idwaiter.view.cards_page.presenter

import tormelor.idwaiter.domain.clubs.ILoadMyClubsUseCase
import tormelor.idwaiter.domain.clubs.card.IGetCardListUseCase
import tormelor.idwaiter.view.cards_page.model.IMyCardDisplayModelMapper
import tormelor.idwaiter.view.cards_page.view.ICardsPageView

class CardsPagePresenter(
    private val view: ICardsPageView,
    private val getCardListUseCase: IGetCardListUseCase,
    private val loadMyClubsUseCase: ILoadMyClubsUseCase,
    private val myCardDisplayModelMapper: IMyCardDisplayModelMapper
) : ICardsPagePresenter {

    override fun onCreate() {
        val myClubs = loadMyClubsUseCase.load()
        val cardList = getCardListUseCase.get()
        val myCards = myCardDisplayModelMapper.map(myClubs, cardList)

        view.setCards(myCards)
    }

}
