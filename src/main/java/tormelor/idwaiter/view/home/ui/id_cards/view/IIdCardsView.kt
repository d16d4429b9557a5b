/*
 * What the presenter can ask of the ID-cards screen: show the logout prompt, or replace the club
 * list.
 */
package tormelor.idwaiter.view.home.ui.id_cards.view

interface IIdCardsView {
    fun showLogoutDialog()
    fun setIdCardClubs(updatedList: List<IMyClubDisplayModel>)
}
