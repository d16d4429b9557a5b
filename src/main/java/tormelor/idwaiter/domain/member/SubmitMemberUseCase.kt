/*
 * Submits a member by passing the raw update string unchanged to the controller's submitMember.
 */
package tormelor.idwaiter.domain.member

import tormelor.idwaiter.api.controllers.IdWaiterController

class SubmitMemberUseCase(private val controller: IdWaiterController) : ISubmitMemberUseCase {
    override fun execute(updateObject: String) {
        controller.submitMember(updateObject)
    }
}
