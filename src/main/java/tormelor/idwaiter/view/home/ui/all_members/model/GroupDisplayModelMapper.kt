/*
 * Collects the distinct group names found across all member display models and wraps each one in a
 * GroupDisplayModel.
 */
package tormelor.idwaiter.view.home.ui.all_members.model

import tormelor.idwaiter.view.home.ui.all_members.view.dm.GroupDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IClubMemberDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IGroupDisplayModel

class GroupDisplayModelMapper: IGroupDisplayModelMapper {
    override fun map(allMembers: List<IClubMemberDisplayModel>): List<IGroupDisplayModel> {
        val groupDisplayModels = arrayListOf<IGroupDisplayModel>()
        // The HashSet drops repeated names, so the result order follows hashing rather than input
        // order.
        val groupNames = HashSet<String>()
        for (user in allMembers) {
            for (group in user.groups) {
                groupNames.add(group)
            }
        }
        for (item in groupNames) {
            groupDisplayModels.add(GroupDisplayModel(item))
        }
        return groupDisplayModels
    }
}
