/*
 * Actions forwarded to the admin presenter: start-up, the two logout steps and club selection.
 */
package tormelor.idwaiter.view.home.ui.admin.presenter

import tormelor.idwaiter.view.home.ui.admin.view.dm.IMyManagedClubDisplayModel

interface IAdminPresenter {

    fun onCreate()

    fun onLogoutPressed()

    fun onLogoutConfirmed()

    fun onClubSelected(dm: IMyManagedClubDisplayModel)

}
