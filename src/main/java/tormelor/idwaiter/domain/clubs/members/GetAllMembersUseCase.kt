/*
 * Forwards a GetAllMembersRequest to IdWaiterController.getAllMembers and returns the whole
 * GetAllMembersResponse, not just one field.
 */
package tormelor.idwaiter.domain.clubs.members

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.club.members.GetAllMembersRequest
import tormelor.idwaiter.dto.club.members.GetAllMembersResponse

class GetAllMembersUseCase(private val controller: IdWaiterController):IGetAllMembersUseCase {
    override fun get(getAllMembersRequest:GetAllMembersRequest): GetAllMembersResponse {
        // Controller exceptions are not caught here.
        return controller.getAllMembers(getAllMembersRequest)
    }
}
