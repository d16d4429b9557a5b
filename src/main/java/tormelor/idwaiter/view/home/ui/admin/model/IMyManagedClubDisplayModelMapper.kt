/*
 * Contract for turning MyClub records into display models for the admin screen's club list.
 */
package tormelor.idwaiter.view.home.ui.admin.model

import tormelor.idwaiter.dto.club.MyClub
import tormelor.idwaiter.view.home.ui.admin.view.dm.IMyManagedClubDisplayModel

interface IMyManagedClubDisplayModelMapper {
    fun map(myClubs: List<MyClub>): List<IMyManagedClubDisplayModel>
}
