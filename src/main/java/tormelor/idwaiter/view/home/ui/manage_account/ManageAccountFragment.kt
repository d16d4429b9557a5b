/*
 * Builds the manage-account screen once its view exists. A ManageAccountView over the root view
 * forwards each user input to the presenter through lambdas, and both view and presenter are
 * wrapped by wrapToProxy with a call-stack tag built from TAG. The use cases and the user
 * repository come from providers given the application context, then go into the
 * ManageAccountPresenter together with the wrapped view. The presenter's onCreate runs last, after
 * every dependency has been set.
 */
package tormelor.idwaiter.view.home.ui.manage_account

import android.os.Bundle
import android.view.View

import tormelor.idwaiter.R
import tormelor.idwaiter.data.repository.user.IUserRepository
import tormelor.idwaiter.domain.login.IChangePasswordUseCase
import tormelor.idwaiter.domain.logout.ILogoutUseCase
import tormelor.idwaiter.providers.login_flow.logout.LogoutUseCaseProvider
import tormelor.idwaiter.providers.notification.IsNotifyedUseCaseProvider
import tormelor.idwaiter.providers.roomdata.UserRepositoryProvider
import tormelor.idwaiter.providers.settings.ChangePasswordUseCaseProvider
import tormelor.idwaiter.view.base_fragment.BaseFragment
import tormelor.idwaiter.view.home.ui.manage_account.presenter.IManageAccountPresenter
import tormelor.idwaiter.view.home.ui.manage_account.presenter.ManageAccountPresenter
import tormelor.idwaiter.view.home.ui.manage_account.view.IManageAccountView
import tormelor.idwaiter.view.home.ui.manage_account.view.ManageAccountView

class ManageAccountFragment : BaseFragment() {
    private val TAG = ManageAccountFragment::class.java.simpleName

    private lateinit var presenter: IManageAccountPresenter


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The lambdas read the presenter field only when the user acts, so they can be created
        // before presenter is assigned below; an event firing before that assignment would touch
        // an uninitialized lateinit and throw.
        val view: IManageAccountView = wrapToProxy(
            ManageAccountView(
                rootView!!,
                { password -> presenter.onPasswordEntered(password) },
                { repeatPassword -> presenter.onRepeatPasswordEntered(repeatPassword) },
                { notifyedSms, notifyedPush ->
                    presenter.onNotificationChanged(
                        notifyedSms,
                        notifyedPush
                    )
                },
                { presenter.onLogout() },
                { presenter.onChangePassword() },
                { requireActivity().onBackPressed() }
            ),
            buildViewFunctionCallStack(TAG)
        )

        val logoutUseCase: ILogoutUseCase =
            LogoutUseCaseProvider.get(requireActivity().getApplicationContext())
        val changePasswordUseCase: IChangePasswordUseCase = ChangePasswordUseCaseProvider
            .get(requireActivity().getApplicationContext())

        val isNotifyedUseCase = IsNotifyedUseCaseProvider.get(requireActivity().getApplicationContext())

        val repository: IUserRepository =
            UserRepositoryProvider.get(requireActivity().getApplicationContext())

        // The presenter receives the proxied view, so its calls back to the view also go through
        // the view call-stack wrapper.
        presenter = wrapToProxy(
            ManageAccountPresenter(view, logoutUseCase, changePasswordUseCase, isNotifyedUseCase, repository),
            buildPresenterFunctionCallStack(TAG)
        )
        presenter.onCreate()
    }

    override val layout = R.layout.fragment_manage_account

}
