/*
 * Fetches a member by passing a GetMemberRequest to IdWaiterController.getMember and returns the
 * MemberResponse as received, without catching exceptions.
 */
package tormelor.idwaiter.domain.clubs.members

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.club.members.GetMemberRequest
import tormelor.idwaiter.dto.user.member.MemberResponse

class GetMemberUseCase(private val controller: IdWaiterController) :IGetMemberUseCase{
    override fun get(getMemberRequest:GetMemberRequest): MemberResponse {
        return controller.getMember(getMemberRequest)
    }
}
