/*
 * Builds the login root screen by wiring a view, services from providers and a presenter, with the
 * view and presenter each replaced by the object wrapToProxy returns. View button callbacks and
 * shortcode text edits are forwarded to the presenter. The presenter decides where to navigate and
 * calls lambdas that reach ActivityLauncherProvider. The view is created before the presenter
 * exists, which is why its callbacks read rootPresenter only when they are invoked.
 */
package tormelor.idwaiter.view.login.root

import android.os.Bundle
import android.widget.EditText
import tormelor.idwaiter.R
import tormelor.idwaiter.androidcommonutils.view.EmptyTextWatcher
import tormelor.idwaiter.providers.ActivityLauncherProvider
import tormelor.idwaiter.providers.LaunchWebViewScreenUseCaseProvider
import tormelor.idwaiter.providers.lock_application.AppLockStateProvider
import tormelor.idwaiter.providers.login_flow.LoginWithShortcodeUseCaseProvider
import tormelor.idwaiter.providers.shortcode_register.ShortcodeRegisterRepositoryProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.login.root.presenter.ILoginRootPresenter
import tormelor.idwaiter.view.login.root.presenter.LoginRootPresenter
import tormelor.idwaiter.view.login.root.view.ILoginRootView
import tormelor.idwaiter.view.login.root.view.LoginRootView
import tormelor.idwaiter.view.login.wrong_shortcode.WrongShortcodeActivity

class LoginRootActivity : BaseActivity() {

    /**
     * Set only near the end of onCreate; reading it earlier would throw
     * UninitializedPropertyAccessException, so the view lambdas must not fire during construction.
     */
    private lateinit var rootPresenter: ILoginRootPresenter

    private val TAG = LoginRootActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        //View layer
        val loginRootView = LoginRootView(
            this,
            { rootPresenter.onNewMember() },
            { rootPresenter.onReturningMember() },
            { rootPresenter.onTermsAndConditions() })
        // From here on, the wrapped instance is what the presenter receives, not loginRootView
        // itself.
        val rootView: ILoginRootView = wrapToProxy(loginRootView, buildViewFunctionCallStack(TAG))

        //Data Layer (services)
        val loginWithShortcodeUseCase =
            LoginWithShortcodeUseCaseProvider.get(applicationContext)
        val shortcodeRegisterRepository =
            ShortcodeRegisterRepositoryProvider.get(applicationContext)
        val launchWebViewScreenUseCase = LaunchWebViewScreenUseCaseProvider.get()

        //Presenter layer
        val loginRootPresenter = LoginRootPresenter(
            rootView, loginWithShortcodeUseCase, shortcodeRegisterRepository,
            launchWebViewScreenUseCase,
            {
                // These three lambdas map by position to the presenter's new-member,
                // returning-member and wrong-shortcode navigation parameters, so their order must
                // match the constructor.
                ActivityLauncherProvider.get().resetToRegisterActivity()
            }, {
                ActivityLauncherProvider.get().resetToReturningMemberActivity()
            }, {
                launchToActivity(WrongShortcodeActivity::class.java)
            }
        )

        // Assigned before the text listener is registered, so every keystroke finds an initialised
        // presenter.
        rootPresenter = wrapToProxy(loginRootPresenter, buildPresenterFunctionCallStack(TAG))
        // Each change sends the field's full text, so the presenter always holds the current
        // value; clearing the field sends an empty string.
        findViewById<EditText>(R.id.et_new_member_shortcode).addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                rootPresenter.onShortcodeEntered(s.toString())
            }
        })
    }

    private fun launchToActivity(screenActivity: Class<*>) {
        ActivityLauncherProvider.get().launchActivity(screenActivity)
    }

    /**
     * The default back handling runs first, and then the shared isNeedToLock flag is cleared.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AppLockStateProvider.get().isNeedToLock = false
    }

}
