/*
 * Events the ID-cards screen sends to its presenter: creation, logout request and confirmation,
 * club taps, and entering and then sending a shortcode to add a card.
 */
package tormelor.idwaiter.view.home.ui.id_cards.presenter

import tormelor.idwaiter.view.home.ui.id_cards.view.IMyClubDisplayModel

interface IIdCardsPresenter {
    fun onCreate()
    fun onLogoutPressed()
    fun onLogoutConfirmed()
    fun onClubSelected(dm: IMyClubDisplayModel)
    fun onShortcodeEntered(shortcode: String)
    fun onSendShortCode()
}
