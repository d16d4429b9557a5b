/*
 * Gets members for a GetAllMembersRequest and returns the full GetAllMembersResponse object.
 */
package tormelor.idwaiter.domain.clubs.members

import tormelor.idwaiter.dto.club.members.GetAllMembersRequest
import tormelor.idwaiter.dto.club.members.GetAllMembersResponse

interface IGetAllMembersUseCase {
    fun get(getAllMembersRequest: GetAllMembersRequest): GetAllMembersResponse
}
