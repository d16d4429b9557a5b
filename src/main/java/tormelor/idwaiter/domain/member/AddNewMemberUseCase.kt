/*
 * Adds a new member by handing the raw update string unchanged to the controller's
 * addNewMemberControl.
 */
package tormelor.idwaiter.domain.member

import tormelor.idwaiter.api.controllers.IdWaiterController

class AddNewMemberUseCase(private val controller: IdWaiterController) : IAddNewMemberUseCase {
    override fun execute(updateObject: String) {
        controller.addNewMemberControl(updateObject)
    }
}
