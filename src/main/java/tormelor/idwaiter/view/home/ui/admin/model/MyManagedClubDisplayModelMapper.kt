/*
 * Wraps each MyClub in a MyManagedClubDisplayModel, one for one and in input order. An empty input
 * returns an empty list.
 */
package tormelor.idwaiter.view.home.ui.admin.model

import tormelor.idwaiter.dto.club.MyClub
import tormelor.idwaiter.view.home.ui.admin.view.dm.IMyManagedClubDisplayModel
import tormelor.idwaiter.view.home.ui.admin.view.dm.MyManagedClubDisplayModel

class MyManagedClubDisplayModelMapper : IMyManagedClubDisplayModelMapper {

    override fun map(myClubs: List<MyClub>): List<IMyManagedClubDisplayModel> {
        // A fresh list is built on every call, so the result is separate from the input list.
        val dms = mutableListOf<IMyManagedClubDisplayModel>()
        myClubs.forEach {
            dms.add(MyManagedClubDisplayModel(it))
        }
        return dms
    }

}
