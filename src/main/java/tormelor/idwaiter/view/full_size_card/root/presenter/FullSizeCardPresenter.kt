/*
 * Fills the full-size card view from a MyCard on onCreate. The front is always set up; a
 * double-sided card also gets its back and flip setup, and otherwise the back side is hidden.
 */
package tormelor.idwaiter.view.full_size_card.root.presenter

import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.view.full_size_card.root.view.IFullSizeCardView

class FullSizeCardPresenter(private val view: IFullSizeCardView, private val myCard: MyCard) :
    IFullSizeCardPresenter {

    override fun onCreate() {
        view.setupFrontSide(myCard.card.front, myCard.card.portrait)
        if (myCard.card.double_side) {
            view.setupBackSide(myCard.card.back, myCard.card.portrait)
            view.setupDoubleSide()
        } else {
            view.hideBackSide()
        }
    }
}
