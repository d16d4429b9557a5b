/*
 * Contract for turning MyClub records into the display models that the ID-cards club list shows.
 */
package tormelor.idwaiter.view.home.ui.id_cards.model

import tormelor.idwaiter.dto.club.MyClub
import tormelor.idwaiter.view.home.ui.id_cards.view.IMyClubDisplayModel

interface IMyClubDisplayModelMapper {
    fun map(myClubs: List<MyClub>): List<IMyClubDisplayModel>
}
