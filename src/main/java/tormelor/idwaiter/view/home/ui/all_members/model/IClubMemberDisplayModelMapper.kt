/*
 * Contract for mapping club members to display models, with an isReset flag supplied by the
 * caller.
 */
package tormelor.idwaiter.view.home.ui.all_members.model

import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IClubMemberDisplayModel

interface IClubMemberDisplayModelMapper {
    fun map(members: List<ClubMember>, isReset: Boolean): List<IClubMemberDisplayModel>
}
