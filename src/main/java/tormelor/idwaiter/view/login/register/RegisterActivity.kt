/*
 * Hosts the member registration screen. It builds a RegisterView from the layout's password
 * fields, visibility icons and progress widgets. It builds a RegisterPresenter from use cases and
 * a repository taken from providers, and it wraps both the view and the presenter with
 * wrapToProxy, using a call stack tagged with the class name. Click listeners and text watchers
 * feed user input to the presenter. When the presenter hands back a card and a member, the
 * activity serializes both to JSON, opens the card-editing screen in register mode and finishes
 * itself.
 */
package tormelor.idwaiter.view.login.register

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson

import tormelor.idwaiter.R
import tormelor.idwaiter.androidcommonutils.view.EmptyTextWatcher
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.providers.ActivityLauncherProvider
import tormelor.idwaiter.providers.LaunchWebViewScreenUseCaseProvider
import tormelor.idwaiter.providers.clubs.card.GetMyCardByMemberIdUseCaseProvider
import tormelor.idwaiter.providers.clubs.members.GetMemberCaseProvider
import tormelor.idwaiter.providers.register_flow.UserRegisterUseCaseProvider
import tormelor.idwaiter.providers.shortcode_register.ShortcodeRegisterRepositoryProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.edit_catd_info.EditCardInfoActivity
import tormelor.idwaiter.view.login.register.presenter.IRegisterPresenter
import tormelor.idwaiter.view.login.register.presenter.RegisterPresenter
import tormelor.idwaiter.view.login.register.view.IRegisterView
import tormelor.idwaiter.view.login.register.view.RegisterView
import tormelor.idwaiter.view.web_view_page.WebViewType

class RegisterActivity : BaseActivity() {

    private val TAG = RegisterActivity::class.java.simpleName

    /**
     * Assigned in onCreate before setupUI registers any listener, so every listener finds an
     * initialized presenter.
     */
    private lateinit var presenter: IRegisterPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before the findViewById calls below; otherwise those lookups find no
        // views.
        setContentView(R.layout.activity_register)

        // The view is built before the presenter because the presenter's constructor takes it. The
        // presenter receives the proxied view, not the RegisterView itself.
        val view: IRegisterView = wrapToProxy(
            RegisterView(
                this,
                findViewById(R.id.et_register_member_password),
                findViewById(R.id.et_register_member_verify_password),
                findViewById(R.id.iv_register_member_show_password),
                findViewById(R.id.iv_register_member_hide_password),
                findViewById(R.id.iv_register_member_show_verify_password),
                findViewById(R.id.iv_register_member_hide_verify_password),
                findViewById(R.id.v_register_pb_background),
                findViewById(R.id.pb_register_pb_background)
            ),
            buildViewFunctionCallStack(TAG)
        )

        val userRegisterUseCase = UserRegisterUseCaseProvider.get(this.applicationContext)
        val repository = ShortcodeRegisterRepositoryProvider.get(this.applicationContext)
        val getMemberUseCase = GetMemberCaseProvider.get(this.applicationContext)
        val getMyCardByMemberIdUseCase =
            GetMyCardByMemberIdUseCaseProvider.get(this.applicationContext)

        // The trailing lambda is the presenter's navigation hook. It forwards the card and member
        // it receives to launchToEditCardInfoPage.
        presenter = wrapToProxy(
            RegisterPresenter(view, userRegisterUseCase, repository, getMemberUseCase, getMyCardByMemberIdUseCase) { card, member ->
                launchToEditCardInfoPage(card, member)
            },
            buildPresenterFunctionCallStack(TAG)
        )

        setupUI()
    }

    private fun setupUI() {
        // Each password field has separate show and hide icons. Each click is only forwarded to
        // the presenter, and the fields are not changed here.
        findViewById<ImageView>(R.id.iv_register_member_show_password).setOnClickListener {
            presenter.onShowPassword()
        }

        findViewById<ImageView>(R.id.iv_register_member_hide_password).setOnClickListener {
            presenter.onHidePassword()
        }

        findViewById<ImageView>(R.id.iv_register_member_show_verify_password).setOnClickListener {
            presenter.onShowVerifyPassword()
        }

        findViewById<ImageView>(R.id.iv_register_member_hide_verify_password).setOnClickListener {
            presenter.onHideVerifyPassword()
        }

        // onRegister takes no arguments, so the field text reaches the presenter only through the
        // text watchers registered below.
        findViewById<Button>(R.id.btn_register_member_register).setOnClickListener {
            presenter.onRegister()
        }

        // Both legal links skip the presenter and open a web view through the shared use case. The
        // two links differ only in their WebViewType.
        findViewById<TextView>(R.id.tv_register_terms_and_conditions).setOnClickListener {
            LaunchWebViewScreenUseCaseProvider.get().execute(WebViewType.TERMS_AND_PRIVACY_POLICY)
        }

        findViewById<TextView>(R.id.tv_register_privacy_policy).setOnClickListener {
            LaunchWebViewScreenUseCaseProvider.get().execute(WebViewType.PRIVACY_POLICY)
        }

        // onTextChanged fires on every edit, so the presenter receives the field's full current
        // text after each change.
        findViewById<EditText>(R.id.et_register_member_password).addTextChangedListener(
            object : EmptyTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    presenter.onPasswordEntered(s.toString())
                }
            })

        findViewById<EditText>(R.id.et_register_member_verify_password).addTextChangedListener(
            object : EmptyTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    presenter.onVerifyPasswordEntered(s.toString())
                }
            })

        // The two email fields are looked up only here and are not passed to RegisterView.
        findViewById<EditText>(R.id.et_register_member_email).addTextChangedListener(
            object : EmptyTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    presenter.onEmailEntered(s.toString())
                }
            })

        findViewById<EditText>(R.id.et_register_member_verify_email).addTextChangedListener(
            object : EmptyTextWatcher() {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    presenter.onVerifyEmailEntered(s.toString())
                }
            })
    }

    /**
     * The card and member cross into the next activity as Gson JSON strings. EditCardInfoActivity
     * therefore has to read the json_card and json_member keys and deserialize them into the same
     * types. The edit_flow_type extra marks this as the register-new-member flow.
     */
    private fun launchToEditCardInfoPage(card: MyCard, member: ClubMember) {

        ActivityLauncherProvider.get().launchActivity(
            Intent(baseContext, EditCardInfoActivity::class.java)
                .putExtra("json_card", Gson().toJson(card))
                .putExtra("json_member", Gson().toJson(member))
                .putExtra("edit_flow_type", "register_new_member")
        )

        // Finishing removes the registration screen, so it does not stay on the back stack behind
        // card editing.
        finish()

    }
}
