/*
 * Entry screen that picks the first screen to show by handing its dependencies to a presenter.
 * onCreate fetches the repositories and use cases from provider singletons using the application
 * context. It wraps each navigation reset in a lambda, reads the launch type from the intent, and
 * builds the wrapped presenter. onResume then forwards to that presenter, so routing runs on every
 * resume, not only after creation.
 */
package tormelor.idwaiter.view.launch

import android.os.Bundle
import tormelor.idwaiter.R
import tormelor.idwaiter.providers.ActivityLauncherProvider
import tormelor.idwaiter.providers.AuthTokenRepositoryProvider
import tormelor.idwaiter.providers.lock_application.AppLockStateProvider
import tormelor.idwaiter.providers.lock_application.LockAppUseCaseProvider
import tormelor.idwaiter.providers.login_flow.LoginByTokenUseCaseProvider
import tormelor.idwaiter.providers.roomdata.UserRepositoryProvider
import tormelor.idwaiter.providers.shortcode_register.ShortcodeRegisterRepositoryProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.launch.presenter.ILaunchPresenter
import tormelor.idwaiter.view.launch.presenter.LaunchPresenter

class LaunchActivity: BaseActivity() {
    /**
     * Both keys hold the same text, so extras that lack the key yield the string "type" rather
     * than null.
     */
    private companion object {
        const val DEFAULT_TYPE = "type"
        const val TYPE = "type"
    }

    private val TAG = LaunchActivity::class.java.simpleName

    /**
     * Assigned in onCreate, which the activity lifecycle runs before onResume reads it.
     */
    private lateinit var presenter: ILaunchPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)

        val userRepository = UserRepositoryProvider.get(applicationContext)
        val authTokenRepository = AuthTokenRepositoryProvider.get(applicationContext)
        val loginByTokenUseCase =  LoginByTokenUseCaseProvider.get(applicationContext)
        val lockAppUseCase = LockAppUseCaseProvider.get(applicationContext)
        val shortcodeRegisterRepository = ShortcodeRegisterRepositoryProvider.get(applicationContext)
        val appLockState = AppLockStateProvider.get()

        // Each lambda looks up the launcher only when the presenter invokes it, not while onCreate
        // runs.
        val launchLoginScreen = { ActivityLauncherProvider.get().resetToLoginActivity() }
        val launchHomeScreen = { ActivityLauncherProvider.get().resetToHomeActivity() }
        val launchMessageScreen = {  ActivityLauncherProvider.get().resetToHomeActivityMessagesTab()}
        val launchToNewMemberLoginPage = {  ActivityLauncherProvider.get().resetToRegisterActivity()}
        // This is null when the intent has no extras at all.
        val type = intent.extras?.getString(TYPE, DEFAULT_TYPE)

        // The presenter goes through BaseActivity's wrapToProxy with a call stack built from TAG,
        // and onResume calls the wrapped result.
        presenter = wrapToProxy(LaunchPresenter(
            userRepository,
            authTokenRepository,
            loginByTokenUseCase,
            lockAppUseCase,
            shortcodeRegisterRepository,
            appLockState,
            launchLoginScreen,
            launchHomeScreen,
            launchMessageScreen,
            launchToNewMemberLoginPage,
            type),
            buildPresenterFunctionCallStack(TAG))
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

}
