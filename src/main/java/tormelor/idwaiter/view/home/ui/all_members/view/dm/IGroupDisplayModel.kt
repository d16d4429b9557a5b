/*
 * Contract for a group as shown on screen: only its name.
 */
package tormelor.idwaiter.view.home.ui.all_members.view.dm

interface IGroupDisplayModel {
    val name: String
}
