/*
 * Builds the returning-member login screen. It inflates the layout and wraps a login view and a
 * reset-password view with wrapToProxy, using call stacks built from TAG. It hands both views,
 * plus use cases from providers, to a presenter that is also proxied. Every click, text change and
 * editor action on the screen is forwarded to that presenter, so onCreate builds it before
 * registering any listener. Back navigation resets to the login activity.
 */
package tormelor.idwaiter.view.login.returning_member

import android.os.Bundle
import android.view.KeyEvent
import android.view.KeyEvent.KEYCODE_ENTER
import android.view.inputmethod.EditorInfo.IME_ACTION_DONE
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import tormelor.idwaiter.R
import tormelor.idwaiter.androidcommonutils.view.EmptyTextWatcher
import tormelor.idwaiter.domain.notifications.NotifyUserUseCase
import tormelor.idwaiter.domain.successMessage.SuccessMessageView
import tormelor.idwaiter.providers.ActivityLauncherProvider
import tormelor.idwaiter.providers.CurrentActivityContextProvider
import tormelor.idwaiter.providers.LaunchWebViewScreenUseCaseProvider
import tormelor.idwaiter.providers.login_flow.ForgotPasswordUseCaseProvider
import tormelor.idwaiter.providers.login_flow.UserLoginUseCaseProvider
import tormelor.idwaiter.providers.notification.AllowPushNotificationUseCaseProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.login.returning_member.presenter.IReturningMemberPresenter
import tormelor.idwaiter.view.login.returning_member.presenter.ReturningMemberPresenter
import tormelor.idwaiter.view.login.returning_member.view.IResetPasswordView
import tormelor.idwaiter.view.login.returning_member.view.IReturningMemberView
import tormelor.idwaiter.view.login.returning_member.view.ResetPasswordView
import tormelor.idwaiter.view.login.returning_member.view.ReturningMemberView

class ReturningMemberActivity : BaseActivity() {

    private val TAG: String = ReturningMemberActivity::class.java.simpleName
    /**
     * Assigned in onCreate before any listener is attached, so every listener callback sees an
     * initialised presenter.
     */
    private lateinit var presenter: IReturningMemberPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, or every findViewById below finds nothing.
        setContentView(R.layout.activity_returning_member)

        // The presenter only ever sees the proxied IReturningMemberView. It wraps the email and
        // password fields, both password-visibility icons, the login button, the scroll view and
        // the root layout.
        val view: IReturningMemberView = wrapToProxy(
            ReturningMemberView(
                this,
                findViewById(R.id.et_returning_member_email),
                findViewById(R.id.et_returning_member_password),
                findViewById(R.id.iv_returning_member_show_password),
                findViewById(R.id.iv_returning_member_hide_password),
                findViewById(R.id.btn_returning_member_login),
                findViewById(R.id.sv_login_page),
                findViewById(R.id.cl_login_by_email_page_root)
            ), buildViewFunctionCallStack(TAG)
        )

        // SuccessMessageView is built from CurrentActivityContextProvider rather than from this
        // activity directly.
        val resetView: IResetPasswordView =
            wrapToProxy(
                ResetPasswordView(
                    this,
                    SuccessMessageView(CurrentActivityContextProvider.get()),
                    findViewById(R.id.inc_reset_password_layout),
                    findViewById(R.id.v_reset_password_shadow),
                    findViewById(R.id.iv_reset_password_close),
                    findViewById(R.id.iv_reset_password_send),
                    findViewById(R.id.et_reset_pass_email)
                ), buildViewFunctionCallStack(TAG)
            )

        // The login, forgot-password and push-notification use cases come from providers given the
        // application context. NotifyUserUseCase is constructed with this activity instead.
        val loginUseCase = UserLoginUseCaseProvider.get(applicationContext)
        val forgotPasswordUseCase = ForgotPasswordUseCaseProvider.get(applicationContext)
        val notifyUserUseCase = NotifyUserUseCase(this)
        val launchScreenUseCase = LaunchWebViewScreenUseCaseProvider.get()
        val pushNotificationUseCase = AllowPushNotificationUseCaseProvider.get(applicationContext)
        // The launchNextScreen lambda is only a callback, so the reset to the home activity
        // happens when the presenter invokes it, not here.
        presenter = wrapToProxy(
            ReturningMemberPresenter(
                view,
                resetView,
                loginUseCase,
                forgotPasswordUseCase,
                notifyUserUseCase,
                launchScreenUseCase,
                pushNotificationUseCase,
                launchNextScreen = {
                    ActivityLauncherProvider.get().resetToHomeActivity()
                }), buildPresenterFunctionCallStack(TAG)
        )
        // The presenter receives both visibility icons through the view, so it can switch between
        // showing and hiding the password.
        findViewById<ImageView>(R.id.iv_returning_member_show_password).setOnClickListener {
            presenter.onShowPassword()
        }

        findViewById<ImageView>(R.id.iv_returning_member_hide_password).setOnClickListener {
            presenter.onHidePassword()
        }

        findViewById<Button>(R.id.btn_returning_member_login).setOnClickListener {
            presenter.onLoginPressed()
        }

        findViewById<TextView>(R.id.tv_returning_member_forgot_password).setOnClickListener {
            presenter.onResetPassword()
        }
        // The send control inside the reset-password layout triggers onSendPassword. The text
        // watcher below keeps the presenter updated with the recovery email as it is typed.
        findViewById<Button>(R.id.iv_reset_password_send).setOnClickListener {
            presenter.onSendPassword()
        }

        findViewById<TextView>(R.id.tv_returning_member_privacy_policy).setOnClickListener {
            presenter.onShowPrivacyPolicy()
        }

        // Each watcher passes the whole current text, not just the changed range, so the presenter
        // always holds the latest full value. For example, typing "a" then "b" delivers "a" and
        // then "ab".
        findViewById<EditText>(R.id.et_reset_pass_email).addTextChangedListener(object :
            EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.onRecoveryLoginEntered(s.toString())
            }
        })

        findViewById<EditText>(R.id.et_returning_member_email).addTextChangedListener(object :
            EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.onLoginEntered(s.toString())
            }
        })

        findViewById<EditText>(R.id.et_returning_member_password).addTextChangedListener(object :
            EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                presenter.onPasswordEntered(s.toString())
            }
        })

        // Enter key or the keyboard's "done" action submits the login
        findViewById<EditText>(R.id.et_returning_member_password).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // IME actions often arrive with a null event, so the safe call yields null and the
                // check falls through to actionId. A hardware Enter matches on keyCode, while the
                // soft keyboard's Done key matches on IME_ACTION_DONE.
                if (((event?.keyCode == KEYCODE_ENTER) || (actionId == IME_ACTION_DONE))) {
                    presenter.onLoginPressed()
                    // Returning true marks the action as consumed.
                    return true
                }
                // Any other action is left to the default handling.
                return false
            }
        })
    }

    /**
     * super.onBackPressed is not called. Back therefore resets to the login activity and then
     * applies a slide-to-top transition, instead of simply finishing this screen.
     */
    override fun onBackPressed() {
        ActivityLauncherProvider.get().resetToLoginActivity()
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top)
    }
}
