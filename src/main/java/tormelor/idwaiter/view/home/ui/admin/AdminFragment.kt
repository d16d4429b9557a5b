/*
 * Builds the admin screen once its view exists. It creates the view with callbacks that forward
 * user actions to the presenter, builds the presenter from the logout and club use cases plus a
 * mapper, and then starts it with onCreate. A selected club comes back here through a callback,
 * which navigates to the members page with that club's id.
 */
package tormelor.idwaiter.view.home.ui.admin

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import tormelor.idwaiter.R
import tormelor.idwaiter.providers.clubs.GetMyManagedClubsUseCaseProvider
import tormelor.idwaiter.providers.clubs.LoadMyManagedClubsUseCaseProvider
import tormelor.idwaiter.providers.clubs.SaveMyManagedClubsUseCaseProvider
import tormelor.idwaiter.providers.login_flow.logout.LogoutUseCaseProvider
import tormelor.idwaiter.view.base_fragment.BaseFragment
import tormelor.idwaiter.view.home.ui.admin.model.IMyManagedClubDisplayModelMapper
import tormelor.idwaiter.view.home.ui.admin.model.MyManagedClubDisplayModelMapper
import tormelor.idwaiter.view.home.ui.admin.presenter.AdminPresenter
import tormelor.idwaiter.view.home.ui.admin.presenter.IAdminPresenter
import tormelor.idwaiter.view.home.ui.admin.view.AdminView
import tormelor.idwaiter.view.home.ui.admin.view.IAdminView

class AdminFragment : BaseFragment() {

    companion object {
        /**
         * The bundle key that launchToAllMembersPage uses to pass the selected club id to the next
         * destination.
         */
        const val CLUB_ID = "club_id"
    }

    override val layout: Int = R.layout.fragment_admin

    private lateinit var presenter: IAdminPresenter
    private val TAG = AdminFragment::class.java.simpleName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These lambdas read the lateinit presenter only when they are invoked, so it can be
        // assigned further down. A callback fired before that assignment would throw
        // UninitializedPropertyAccessException, and the !! throws if rootView is still null at
        // this point.
        val adminView: IAdminView = AdminView(
            rootView = rootView!!,
            onLogoutPressed = {
                presenter.onLogoutPressed()
            },
            onLogoutConfirmed = {
                presenter.onLogoutConfirmed()
            },
            onClubSelected = {
                presenter.onClubSelected(it)
            }
        ).wrapToProxy(buildViewFunctionCallStack(TAG))
        // Each provider receives the application context rather than the activity.
        val logoutUseCase = LogoutUseCaseProvider.get(requireActivity().applicationContext)
        val getMyManagedClubsUseCase = GetMyManagedClubsUseCaseProvider.get(requireActivity().applicationContext)
        val saveMyManagedClubsUseCase = SaveMyManagedClubsUseCaseProvider.get(requireActivity().applicationContext)
        val loadMyManagedClubsUseCase = LoadMyManagedClubsUseCaseProvider.get(requireActivity().applicationContext)
        val mapper: IMyManagedClubDisplayModelMapper = MyManagedClubDisplayModelMapper()
        // The presenter is given the wrapped view, so every call it makes to the view passes
        // through that proxy. Club navigation is handed back to this fragment.
        this.presenter = AdminPresenter(
            view = adminView,
            logoutUseCase = logoutUseCase,
            getMyManagedClubsUseCase = getMyManagedClubsUseCase,
            saveMyManagedClubsUseCase = saveMyManagedClubsUseCase,
            loadMyManagedClubsUseCase = loadMyManagedClubsUseCase,
            myManagedClubDisplayModelMapper = mapper,
            onLaunchAllMembersPage = {
                launchToAllMembersPage(it)
            }
        ).wrapToProxy(buildPresenterFunctionCallStack(TAG))
        // This must run after presenter is assigned, because the view callbacks rely on it being
        // set.
        presenter.onCreate()
    }

    /**
     * Called with the club id from AdminPresenter.onClubSelected, and navigates through the
     * controller of the activity's nav_host_fragment.
     */
    private fun launchToAllMembersPage(clubId: String) {
        val bundle = Bundle()
        bundle.putString(CLUB_ID, clubId)
        // The same fixed flow type is sent whichever club is chosen.
        bundle.putString("edit_flow_type", "add_new_card")
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
            .navigate(R.id.action_navigation_admin_to_allMembersFragment, bundle)
    }
}
