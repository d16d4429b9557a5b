/*
 * Drives the ID-cards screen. On creation it fetches the user's clubs, passes them through the
 * save use case, maps the returned list to display models and hands them to the view. A club tap
 * fetches the matching card by the club's id and opens it full size. Adding a card takes two
 * steps: onShortcodeEntered stores the code, and onSendShortCode later sends it. Navigation goes
 * through the two lambdas passed to the constructor.
 */
package tormelor.idwaiter.view.home.ui.id_cards.presenter

import tormelor.idwaiter.domain.clubs.IGetMyClubsUseCase
import tormelor.idwaiter.domain.clubs.ISaveMyClubsUseCase
import tormelor.idwaiter.domain.clubs.card.IGetMyCardByMemberIdUseCase
import tormelor.idwaiter.domain.clubs.card.IGetMyCardUseCase
import tormelor.idwaiter.domain.login.IAddNewCardUseCase
import tormelor.idwaiter.domain.logout.ILogoutUseCase
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.view.home.ui.id_cards.model.IMyClubDisplayModelMapper
import tormelor.idwaiter.view.home.ui.id_cards.view.IIdCardsView
import tormelor.idwaiter.view.home.ui.id_cards.view.IMyClubDisplayModel

class IdCardsPresenter(
    private val view               : IIdCardsView,
    private val logoutUseCase      : ILogoutUseCase,
    private val getMyClubsUseCase  : IGetMyClubsUseCase,
    private val saveMyClubsUseCase : ISaveMyClubsUseCase,
    private val getMyCardUseCase   : IGetMyCardUseCase,
    private val addNewCardUseCase : IAddNewCardUseCase,
    private val getMyCardByMemberIdUseCase: IGetMyCardByMemberIdUseCase,
    private val myClubDisplayModelMapper: IMyClubDisplayModelMapper,
    private val launchToFullSizeCard: (MyCard) -> Unit,
    private val launchToEditCardInfoPage: (MyCard, ClubMember) -> Unit
): IIdCardsPresenter {
    /**
     * Holds the last shortcode given to onShortcodeEntered. It starts empty and is what
     * onSendShortCode sends, so onShortcodeEntered must run first for an entered code to go out.
     */
    private var shortcode: String = ""

    override fun onCreate() {
        // The rows come from the list that save returns, not directly from the list that get
        // returned, so whatever save gives back decides what the view shows.
        val myClubs = myClubDisplayModelMapper.map(saveMyClubsUseCase.save(getMyClubsUseCase.get()))
        view.setIdCardClubs(myClubs)
    }

    override fun onLogoutPressed() {
        view.showLogoutDialog()
    }
    override fun onLogoutConfirmed() { logoutUseCase.logout() }
    /**
     * Looks the card up by dm.origin.id, which is the id of the MyClub behind the tapped row.
     */
    override fun onClubSelected(dm: IMyClubDisplayModel) { launchToFullSizeCard(getMyCardUseCase.get(dm.origin.id)) }

    override fun onShortcodeEntered(shortcode: String) { this.shortcode = shortcode }

    override fun onSendShortCode() {
        // The member in the add-card result supplies two things: the id used for the card lookup,
        // and the ClubMember passed with the card to the edit page.
        addNewCardUseCase.execute(shortcode).let { memberActiveResponse ->
            getMyCardByMemberIdUseCase.execute(memberActiveResponse.member.id).let { myCard ->
                launchToEditCardInfoPage.invoke(myCard, memberActiveResponse.member)
            }
        }
    }
}
