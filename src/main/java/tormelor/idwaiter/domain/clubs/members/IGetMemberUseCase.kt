/*
 * Turns a GetMemberRequest into a MemberResponse for a single member.
 */
package tormelor.idwaiter.domain.clubs.members

import tormelor.idwaiter.dto.club.members.GetMemberRequest
import tormelor.idwaiter.dto.user.member.MemberResponse

interface IGetMemberUseCase {
    fun get(getMemberRequest: GetMemberRequest): MemberResponse
}
