/*
 * Holds a group name for display through IGroupDisplayModel.
 */
package tormelor.idwaiter.view.home.ui.all_members.view.dm

class GroupDisplayModel(
    override val name: String
) : IGroupDisplayModel
