/*
 * Declares the contract for the admin screen: logout confirmation and club list display.
 */
package tormelor.idwaiter.view.home.ui.admin.view

import tormelor.idwaiter.view.home.ui.admin.view.dm.IMyManagedClubDisplayModel

interface IAdminView {
    fun showLogoutDialog()
    fun setMyManagedClubs(clubsList: List<IMyManagedClubDisplayModel>)
}
