/*
 * Runs the ID cards screen. It builds an IdCardsView whose user actions forward to an
 * IdCardsPresenter, then builds that presenter from provider-supplied use cases and navigation
 * callbacks, wrapping both with wrapToProxy. Shortcode text changes go to the presenter, and the
 * presenter's onCreate runs on every resume. Back press opens the launcher home screen. Cards and
 * members reach other pages as Gson JSON strings in a Bundle.
 */
package tormelor.idwaiter.view.home.ui.id_cards

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.navigation.Navigation
import com.google.gson.Gson
import tormelor.idwaiter.R
import tormelor.idwaiter.androidcommonutils.view.EmptyTextWatcher
import tormelor.idwaiter.domain.clubs.IGetMyClubsUseCase
import tormelor.idwaiter.domain.clubs.ISaveMyClubsUseCase
import tormelor.idwaiter.domain.clubs.card.IGetMyCardByMemberIdUseCase
import tormelor.idwaiter.domain.clubs.card.IGetMyCardUseCase
import tormelor.idwaiter.domain.login.IAddNewCardUseCase
import tormelor.idwaiter.domain.logout.ILogoutUseCase
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.providers.clubs.GetMyClubsUseCaseProvider
import tormelor.idwaiter.providers.clubs.SaveMyClubsUseCaseProvider
import tormelor.idwaiter.providers.clubs.card.GetMyCardByMemberIdUseCaseProvider
import tormelor.idwaiter.providers.clubs.card.GetMyCardUseCaseProvider
import tormelor.idwaiter.providers.login_flow.AddNewCardUseCaseProvider
import tormelor.idwaiter.providers.login_flow.logout.LogoutUseCaseProvider
import tormelor.idwaiter.view.base_fragment.BaseFragment
import tormelor.idwaiter.view.home.ui.id_cards.model.IMyClubDisplayModelMapper
import tormelor.idwaiter.view.home.ui.id_cards.model.MyClubDisplayModelMapper
import tormelor.idwaiter.view.home.ui.id_cards.presenter.IIdCardsPresenter
import tormelor.idwaiter.view.home.ui.id_cards.presenter.IdCardsPresenter
import tormelor.idwaiter.view.home.ui.id_cards.view.IIdCardsView
import tormelor.idwaiter.view.home.ui.id_cards.view.IdCardsView

class IdCardsFragment : BaseFragment() {

    /**
     * Simple class name, handed to both call-stack builders.
     */
    private val TAG: String = IdCardsFragment::class.java.simpleName
    /**
     * Assigned only after the view is built; calling a view callback before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: IIdCardsPresenter

    override val layout = R.layout.fragment_id_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter needs this view, so the view comes first and its lambdas look up presenter
        // only when invoked; the last lambda navigates directly.
        val idCardsView: IIdCardsView =
            wrapToProxy(
                IdCardsView(
                    rootView!!,
                    { presenter.onLogoutPressed() },
                    { presenter.onLogoutConfirmed() },
                    {dm -> presenter.onClubSelected(dm) },
                    {presenter.onSendShortCode()},
                    { launchToCardsPage() }),
                buildViewFunctionCallStack(TAG)
            )

        // Each provider receives the application context rather than the activity.
        val logoutUseCase: ILogoutUseCase = LogoutUseCaseProvider.get(requireActivity().applicationContext)
        val getMyClubsUseCase: IGetMyClubsUseCase =
            GetMyClubsUseCaseProvider.get(requireActivity().applicationContext)
        val saveMyClubsUseCase: ISaveMyClubsUseCase =
            SaveMyClubsUseCaseProvider.get(requireActivity().applicationContext)
        val getMyCardUseCase: IGetMyCardUseCase =
            GetMyCardUseCaseProvider.get(requireActivity().applicationContext)
        val addNewCardUseCase: IAddNewCardUseCase =
            AddNewCardUseCaseProvider.get(requireActivity().applicationContext)
        val getMyCardByMemberIdUseCase: IGetMyCardByMemberIdUseCase =
            GetMyCardByMemberIdUseCaseProvider.get(requireActivity().applicationContext)
        val myClubDisplayModelMapper: IMyClubDisplayModelMapper = MyClubDisplayModelMapper()
        // The last two lambdas let the presenter start navigation to the full-size card page and
        // the card-info edit page.
        presenter = wrapToProxy(
            IdCardsPresenter(
                idCardsView,
                logoutUseCase,
                getMyClubsUseCase,
                saveMyClubsUseCase,
                getMyCardUseCase,
                addNewCardUseCase,
                getMyCardByMemberIdUseCase,
                myClubDisplayModelMapper,
                { card -> launchToFullSizeCardPage(card)},
                { card, member ->  launchToEditCardInfoPage(card, member) }
            ),
            buildPresenterFunctionCallStack(TAG)
        )

        // Every text change sends the whole current text to the presenter, not just the typed
        // characters.
        this.view!!.findViewById<EditText>(R.id.et_add_new_cards).addTextChangedListener(object: EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.onShortcodeEntered(s.toString())
            }
        })

        addOnBackPressedHandler()
    }

    // Back press sends the user to the home screen instead of leaving this page
    private fun addOnBackPressedHandler() {
        // Tied to the view lifecycle, so the callback is removed when this view is destroyed
        // instead of piling up across view recreations.
        activity?.onBackPressedDispatcher?.addCallback(this.viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // ACTION_MAIN with CATEGORY_HOME opens the launcher; NEW_TASK lets it start
                    // outside this app's task.
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_HOME)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }
            })
    }

    override fun onResume() {
        super.onResume()

        // Invoked again each time the page returns to the foreground, for example after coming
        // back from a launched page.
        presenter.onCreate()
    }

    private fun launchToFullSizeCardPage(card: MyCard) {
        val bundle = Bundle()
        val gson = Gson()
        // Serialized card is passed as a string under JSON_CARD.
        val json = gson.toJson(card)
        bundle.putString(JSON_CARD, json)
        Navigation.findNavController(
            requireActivity(),
            R.id.nav_host_fragment
        ).navigate(R.id.action_navigation_id_cards_to_fullSizeCardActivity, bundle)
    }

    private fun launchToEditCardInfoPage(card: MyCard, member: ClubMember?) {
        val bundle = Bundle()
        val gson = Gson()
        var json = gson.toJson(card)
        bundle.putString(JSON_CARD, json)
        // json is reused for the member; Gson turns a null member into the text null, so
        // JSON_MEMBER is always present.
        json = gson.toJson(member)
        bundle.putString(JSON_MEMBER, json)
        // Tells the edit page it is in the add-new-card flow.
        bundle.putString("edit_flow_type", "add_new_card")
        Navigation.findNavController(
            requireActivity(),
            R.id.nav_host_fragment
        ).navigate(R.id.action_navigation_id_cards_to_editCardInfoActivity, bundle)
    }

    /**
     * Opens the cards page with no arguments.
     */
    private fun launchToCardsPage() {
        Navigation.findNavController(
            requireActivity(),
            R.id.nav_host_fragment
        ).navigate(R.id.action_navigation_id_cards_to_cardsPageActivity)
    }

    /**
     * Bundle keys for the JSON strings written by the launch methods.
     */
    companion object {
        const val JSON_CARD = "json_card"
        const val JSON_MEMBER = "json_member"
    }
}
