/*
 * Drives the admin screen. On start it shows the cached managed clubs, then fetches the current
 * list; when that list differs, it saves it and shows what the save returns. Logout first asks for
 * confirmation through a dialog and only then runs the use case. A chosen club is passed to the
 * navigation callback by its id.
 */
package tormelor.idwaiter.view.home.ui.admin.presenter

import tormelor.idwaiter.domain.clubs.admin.IGetMyManagedClubsUseCase
import tormelor.idwaiter.domain.clubs.admin.ILoadMyManagedClubsUseCase
import tormelor.idwaiter.domain.clubs.admin.ISaveMyManagedClubsUseCase
import tormelor.idwaiter.domain.logout.ILogoutUseCase
import tormelor.idwaiter.view.home.ui.admin.model.IMyManagedClubDisplayModelMapper
import tormelor.idwaiter.view.home.ui.admin.view.IAdminView
import tormelor.idwaiter.view.home.ui.admin.view.dm.IMyManagedClubDisplayModel

class AdminPresenter(
    private val view: IAdminView,
    private val logoutUseCase: ILogoutUseCase,
    private val getMyManagedClubsUseCase: IGetMyManagedClubsUseCase,
    private val saveMyManagedClubsUseCase: ISaveMyManagedClubsUseCase,
    private val loadMyManagedClubsUseCase: ILoadMyManagedClubsUseCase,
    private val myManagedClubDisplayModelMapper: IMyManagedClubDisplayModelMapper,
    private val onLaunchAllMembersPage: (clubId: String) -> Unit
) : IAdminPresenter {

    override fun onCreate() {
        // Show the cached clubs first, then save and show the fetched ones if they differ
        val myClubsCached = loadMyManagedClubsUseCase.load()
        view.setMyManagedClubs(clubsList = myManagedClubDisplayModelMapper.map(myClubsCached))
        val myClubsNew = getMyManagedClubsUseCase.get()
        // A size difference always counts as a change. With equal sizes, only new items missing
        // from the cache, by equals, count. For example, cached [A, B] and new [B, A] give an
        // empty diff, so a change in order alone neither saves nor redraws.
        if (myClubsCached.size == myClubsNew.size) {
            val diff = myClubsNew.filterNot { myClubsCached.contains(it) }
            if (diff.isNotEmpty()) {
                // The view shows the list returned by save, not myClubsNew directly.
                view.setMyManagedClubs(clubsList = myManagedClubDisplayModelMapper.map(saveMyManagedClubsUseCase.save(myClubs = myClubsNew)))
            }
        } else {
            view.setMyManagedClubs(clubsList = myManagedClubDisplayModelMapper.map(saveMyManagedClubsUseCase.save(myClubs = myClubsNew)))
        }
    }

    override fun onLogoutPressed() {
        // Nothing is logged out here; that waits for onLogoutConfirmed.
        view.showLogoutDialog()
    }

    override fun onLogoutConfirmed() {
        logoutUseCase.logout()
    }

    override fun onClubSelected(dm: IMyManagedClubDisplayModel) {
        onLaunchAllMembersPage(dm.origin.id)
    }

}
