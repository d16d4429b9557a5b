/*
 * Edits a member by passing the raw update string unchanged to the controller's
 * clientMemberControl.
 */
package tormelor.idwaiter.domain.member

import tormelor.idwaiter.api.controllers.IdWaiterController

class EditMemberUseCase(private val controller: IdWaiterController) : IEditMemberUseCase {
    override fun execute(updateObject: String) {
        controller.clientMemberControl(updateObject)
    }
}
