/*
 * Contract for building group display models from a list of member display models.
 */
package tormelor.idwaiter.view.home.ui.all_members.model

import tormelor.idwaiter.view.home.ui.all_members.view.dm.IClubMemberDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IGroupDisplayModel

interface IGroupDisplayModelMapper {
    fun map(allMembers: List<IClubMemberDisplayModel>): List<IGroupDisplayModel>
}
