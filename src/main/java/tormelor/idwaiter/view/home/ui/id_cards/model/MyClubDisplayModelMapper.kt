/*
 * Builds one MyClubDisplayModel for each MyClub, keeps the input order, and returns them in a new
 * list.
 */
package tormelor.idwaiter.view.home.ui.id_cards.model

import tormelor.idwaiter.dto.club.MyClub
import tormelor.idwaiter.view.home.ui.id_cards.view.IMyClubDisplayModel
import tormelor.idwaiter.view.home.ui.id_cards.view.MyClubDisplayModel

class MyClubDisplayModelMapper : IMyClubDisplayModelMapper {
    /**
     * An empty input gives an empty list, and the caller's list is only read.
     */
    override fun map(myClubs: List<MyClub>): List<IMyClubDisplayModel> =
        ArrayList<IMyClubDisplayModel>().apply {
            myClubs.forEach { add(MyClubDisplayModel(it)) }
        }
}
