/*
 * Builds the "More" screen: it creates a MoreView whose callbacks forward each user action to the
 * presenter. It then creates a MorePresenter that gets the view, the logout, web-view and passcode
 * dependencies, and lambdas back into this fragment for navigation and the store page. Both
 * objects are wrapped by wrapToProxy with call-stack builders tagged with the class name. onResume
 * forwards to the presenter, so it relies on onViewCreated having assigned it first.
 */
package tormelor.idwaiter.view.home.ui.more

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.navigation.Navigation

import tormelor.idwaiter.R
import tormelor.idwaiter.providers.LaunchWebViewScreenUseCaseProvider
import tormelor.idwaiter.providers.login_flow.logout.LogoutUseCaseProvider
import tormelor.idwaiter.providers.passcode.PasscodeRepositoryProvider
import tormelor.idwaiter.view.base_fragment.BaseFragment
import tormelor.idwaiter.view.home.ui.more.model.RecommendUs
import tormelor.idwaiter.view.home.ui.more.presenter.IMorePresenter
import tormelor.idwaiter.view.home.ui.more.presenter.MorePresenter
import tormelor.idwaiter.view.home.ui.more.view.IMoreView
import tormelor.idwaiter.view.home.ui.more.view.MoreView

class MoreFragment : BaseFragment() {
    private val TAG = MoreFragment::class.java.simpleName
    private lateinit var presenter: IMorePresenter

    override val layout = R.layout.fragment_more

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback lambdas read the lateinit presenter only when invoked, so they can be built
        // before the presenter assignment below; a callback firing earlier would throw.
        val view: IMoreView = wrapToProxy(
            MoreView(
                rootView!!,
                onLogoutPressed = { presenter.onLogoutPressed() },
                onLogoutConfirmed = { presenter.onLogoutConfirmed() },
                onLaunchToManageAccountPage = { presenter.onLaunchToManageAccountPage() },
                onLaunchToPasscodePage = { presenter.onLaunchToPasscodePage() },
                onRateUs = { presenter.onRateUs() },
                onRecommendUs = { presenter.onRecommendUs() },
                onHelp = { presenter.onHelp() },
                onAbout = { presenter.onAbout() },
                onTermsAndConditions = { presenter.onTermsAndConditions() },
            ),
            buildViewFunctionCallStack(TAG)
        )
        // Providers get the application context, while RecommendUs below gets the activity itself.
        val logoutUseCase = LogoutUseCaseProvider.get(requireActivity().applicationContext)
        val launchWebViewUseCase = LaunchWebViewScreenUseCaseProvider.get()
        val repository = PasscodeRepositoryProvider.get(requireActivity().applicationContext)
        val recommendUsUseCase = RecommendUs(requireActivity())
        presenter = wrapToProxy(
            MorePresenter(
                view,
                logoutUseCase,
                launchWebViewUseCase,
                repository,
                launchToRateUsPage = { launchToRateUsPage() },
                recommendUsUseCase,
                launchToManageAccountPage = { launchToManageAccountPage() },
                launchToPasscodePage = { launchToPasscodePage() },
                launchToAboutPage = { launchToAboutPage() }
            ),
            buildPresenterFunctionCallStack(TAG)
        )
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    private fun launchToRateUsPage() {
        val uri = Uri.parse(MARKET + requireActivity().applicationContext.packageName)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        // If no app handles the market URI, it falls back to the web store URL; that second start
        // is not caught here.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(PLAY + requireActivity().applicationContext.packageName))
            )
        }
    }

    /**
     * Uses the activity's nav host controller; the action id is declared from the more
     * destination, so navigating from another current destination makes navigate throw.
     */
    private fun launchToManageAccountPage() {
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
            .navigate(R.id.action_navigation_more_to_manageAccountFragment)
    }

    private fun launchToPasscodePage() {
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(
            R.id.action_navigation_more_to_passcodeActivity
        )
    }

    private fun launchToAboutPage() {
        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment).navigate(
            R.id.action_navigation_more_to_aboutFragment
        )
    }

    companion object {
        /**
         * Both prefixes expect the package name appended directly after "id=".
         */
        const val MARKET = "market://details?id="
        const val PLAY = "http://play.google.com/store/apps/details?id="
    }
}
