/*
 * Operations a full-size card screen calls to set up the sides and flipping.
 */
package tormelor.idwaiter.view.full_size_card.root.view

import tormelor.idwaiter.dto.club.card.CardSide

interface IFullSizeCardView {
    fun setupFrontSide(front: CardSide, isPortrait: Boolean)
    fun setupBackSide(back: CardSide, isPortrait: Boolean)
    fun setupDoubleSide()
    fun hideBackSide()
}
