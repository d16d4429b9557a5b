/*
 * Hosts the all-members screen for one club, whose id arrives as the club_id argument.
 * onViewCreated builds the view with callbacks that forward user actions to the presenter and
 * wraps it. It then builds the presenter from use cases fetched through providers and wraps that
 * too. The view's callbacks read the presenter property only when fired, so they reach the wrapped
 * presenter assigned last. onResume starts loading through presenter.onCreate, and the screen
 * leaves through the two launch callbacks given to the presenter or through the scanner launch,
 * which first checks camera and location permissions.
 */
package tormelor.idwaiter.view.home.ui.all_members

import android.Manifest
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.navigation.Navigation
import com.google.gson.Gson
import tormelor.idwaiter.R
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.providers.clubs.LoadMyManagedClubsUseCaseProvider
import tormelor.idwaiter.providers.clubs.card.GetCardByClubIdUseCaseProvider
import tormelor.idwaiter.providers.clubs.card.GetMyCardByMemberIdUseCaseProvider
import tormelor.idwaiter.providers.clubs.members.GetAllMembersCaseProvider
import tormelor.idwaiter.providers.clubs.members.GetMemberCaseProvider
import tormelor.idwaiter.providers.member.LoadWaiterUserUseCaseProvider
import tormelor.idwaiter.providers.notification.SendMessageFromAdminUseCaseProvider
import tormelor.idwaiter.view.base_fragment.BaseFragment
import tormelor.idwaiter.view.home.ui.all_members.model.ClubMemberDisplayModelMapper
import tormelor.idwaiter.view.home.ui.all_members.model.GroupDisplayModelMapper
import tormelor.idwaiter.view.home.ui.all_members.presenter.AllMembersPresenter
import tormelor.idwaiter.view.home.ui.all_members.presenter.IAllMembersPresenter
import tormelor.idwaiter.view.home.ui.all_members.view.AllMembersView
import tormelor.idwaiter.view.home.ui.all_members.view.IAllMembersView
import tormelor.idwaiter.view.home.ui.qr_scan.QRScannerActivity
import tormelor.idwaiter.view.home.ui.qr_scan.model.ClubIdInMemoryTransfer

class AllMembersFragment : BaseFragment() {
    /**
     * Null until onViewCreated reads the arguments; later used by the presenter and by the scanner
     * hand-off.
     */
    private var clubId: String? = null
    override val layout: Int get() {
        return R.layout.fragment_all_members
    }
    /**
     * Set only at the end of onViewCreated; a view callback fired before then would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter : IAllMembersPresenter

    /**
     * Label used when building the call-stack objects for both wrapped proxies.
     */
    private val TAG = AllMembersFragment::class.java.simpleName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            clubId = bundle.getString("club_id")
        }

        // Throws NullPointerException if rootView is still null at this point.
        val root = rootView!!

        // Each lambda looks up presenter when it is invoked, not now, which lets the view be built
        // before the presenter it calls. loadGroups passes both position and isManual through
        // unchanged.
        var view: IAllMembersView = AllMembersView(root,
            loadMore = { presenter.loadMoreMembers(it) },
            loadAll = { presenter.loadAllMembers(it) },
            launchToScanPage = { launchSimpleScannerActivity() },
            onBackPressed = { requireActivity().onBackPressed() },
            onAddNewMember = { presenter.addNewMember() },
            onMessageEnteredSend = { presenter.onMessageEnteredSend(it) },
            loadGroups = { position, isManual -> presenter.onLoadGroups(position, isManual) },
            onNotificationTypeNext = { presenter.onNotificationTypeNext(it) },
            onMemberSelected = { presenter.onMemberSelected(it) },
            onGroupSelected = { presenter.onGroupSelected(it) },
            window = requireActivity().window)
        // The wrapped view, not the raw AllMembersView, is the one handed to the presenter below.
        view = wrapToProxy(view, buildViewFunctionCallStack(TAG))

        // Every provider receives the application context rather than the activity.
        val iGetAllMembersUseCase = GetAllMembersCaseProvider.get(requireActivity().applicationContext)
        val iLoadMyManagedClubsUseCase = LoadMyManagedClubsUseCaseProvider.get(requireActivity().applicationContext)
        val iLoadWaiterUserUseCase = LoadWaiterUserUseCaseProvider.get(requireActivity().applicationContext)
        val iGetUserCardByMemberIdUseCase = GetMyCardByMemberIdUseCaseProvider.get(requireActivity().applicationContext)
        val iGetMemberUseCase = GetMemberCaseProvider.get(requireActivity().applicationContext)
        val iGetCardByClubIdUseCase = GetCardByClubIdUseCaseProvider.get(requireActivity().applicationContext)
        val iSendMessageUseCase = SendMessageFromAdminUseCaseProvider.get(requireActivity().applicationContext)

        val iClubMemberDisplayModelMapper = ClubMemberDisplayModelMapper()
        val iGroupDisplayModelMapper = GroupDisplayModelMapper()

        // clubId!! makes club_id a required argument: if arguments are missing or lack that key,
        // construction throws NullPointerException here. The two launch lambdas let the presenter
        // trigger navigation without touching the nav controller itself.
        presenter = AllMembersPresenter(
            view = view,
            getAllMembersUseCase = iGetAllMembersUseCase,
            loadMyManagedClubsUseCase = iLoadMyManagedClubsUseCase,
            loadWaiterUserUseCase = iLoadWaiterUserUseCase,
            getMyCardByMemberIdUseCase = iGetUserCardByMemberIdUseCase,
            getMemberUseCase = iGetMemberUseCase,
            getCardByClubIdUseCase = iGetCardByClubIdUseCase,
            sendMessageFromAdminUseCase = iSendMessageUseCase,
            clubMemberDisplayModelMapper = iClubMemberDisplayModelMapper,
            groupDisplayModelMapper = iGroupDisplayModelMapper,
            launchToEditCardInfoPage = { card, member -> launchToEditCardInfoPage(card, member)},
            launchToAddNewMemberPage = { card -> launchToAddNewMemberPage(card) },
            clubId = clubId!!
        )
        // Because of this reassignment, the view's callbacks, which read presenter on each call,
        // go through the wrapper.
        presenter = wrapToProxy(presenter, buildPresenterFunctionCallStack(TAG))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning from the edit or scanner screens
        // calls presenter.onCreate again.
        presenter.onCreate()
    }

    private fun launchToEditCardInfoPage(card: MyCard, member: ClubMember){
        val bundle = Bundle()
        // Card and member reach the destination as Gson JSON strings, so the receiving side must
        // parse them back into the same types.
        bundle.putString("json_card", Gson().toJson(card))
        bundle.putString("json_member", Gson().toJson(member))
        // Uses the same action as launchToAddNewMemberPage; this flag and the extra json_member
        // key are what tell the two flows apart.
        bundle.putString("edit_flow_type", "tab_on_member")
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_allMembersFragment_to_editCardInfoActivity, bundle)
    }

    private fun launchToAddNewMemberPage(card: MyCard){
        val bundle = Bundle()
        bundle.putString("json_card", Gson().toJson(card))
        bundle.putString("edit_flow_type", "add_new_member")
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.action_allMembersFragment_to_editCardInfoActivity, bundle)
    }

    private fun launchSimpleScannerActivity(){
        // Both camera and fine-location permission must already be granted to navigate; if either
        // is missing, this call does not navigate.
        if(ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(requireContext(),Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED){
            val bundle = Bundle()
            bundle.putString("club_id", clubId)
            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(R.id.simpleScannerActivity,bundle)
        }else{
            // With no navigation on this path, the club id is kept in ClubIdInMemoryTransfer
            // instead of a bundle.
            ClubIdInMemoryTransfer.set(clubId)
            // The request goes through the activity, so its result arrives in the activity's
            // onRequestPermissionsResult under this request code.
            ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION), QRScannerActivity.ZXING_CAMERA_PERMISSION)
        }
    }
}
