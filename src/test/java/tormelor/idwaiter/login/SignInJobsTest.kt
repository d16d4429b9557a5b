/*
 * Runs each sign-in job through the real screens under Robolectric: launch routing, shortcode
 * entry, registering, signing in, password reset, web pages, the passcode lock and logout. Screens
 * are opened directly, and the Intent each action starts is taken with started() or
 * assertStarts(), which pop it from the application's queue of started activities. clearStarted
 * empties that queue wherever an earlier step's start would otherwise be read. The helpers at the
 * end fill the register form, sign a member in and tap passcode digits.
 */
package tormelor.idwaiter.login

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.providers.roomdata.UserRepositoryProvider
import tormelor.idwaiter.view.edit_catd_info.EditCardInfoActivity
import tormelor.idwaiter.view.home.root.HomeActivity
import tormelor.idwaiter.view.home.ui.passcode.PasscodeActivity
import tormelor.idwaiter.view.launch.LaunchActivity
import tormelor.idwaiter.view.lock_page.LockActivity
import tormelor.idwaiter.view.login.register.RegisterActivity
import tormelor.idwaiter.view.login.returning_member.ReturningMemberActivity
import tormelor.idwaiter.view.login.root.LoginRootActivity
import tormelor.idwaiter.view.login.wrong_shortcode.WrongShortcodeActivity
import tormelor.idwaiter.view.web_view_page.IdWaiterLinks
import tormelor.idwaiter.view.web_view_page.WebViewType
import tormelor.idwaiter.view.web_view_page.view.WebViewActivity

/** One test per job of the sign-in side (issue 5), each through the app's own screens. */
@RunWith(RobolectricTestRunner::class)
class SignInJobsTest {
    @Before fun setUp() = TestEnv.setUp()
    @After fun tearDown() = TestEnv.tearDown()

    @Test fun launchRoutesByStoredState() {
        // With nothing stored, the launcher goes to the login root.
        open(LaunchActivity::class.java)
        assertStarts(LoginRootActivity::class.java)

        TestEnv.signIn(MEMBER, MEMBER_PASSWORD)
        // Once signed in, the push "type" extra is passed on to Home as "new_message".
        open(LaunchActivity::class.java, Intent(app, LaunchActivity::class.java).putExtra("type", "message"))
        assertEquals("message", assertStarts(HomeActivity::class.java).getStringExtra("new_message"))

        // After a new member's shortcode is accepted, launching again resumes at registration;
        // clearStarted drops the register start that enterShortcode caused.
        enterShortcode(NEW_SHORTCODE)
        clearStarted()
        open(LaunchActivity::class.java)
        assertStarts(RegisterActivity::class.java)
    }

    @Test fun shortcodeLeadsToRegisterReturningMemberOrHelp() {
        // Three shortcodes, three routes: one with no account yet goes to register, one already
        // tied to an account to sign-in, and an unknown one to the help screen.
        enterShortcode(NEW_SHORTCODE)
        assertStarts(RegisterActivity::class.java)
        enterShortcode(TAKEN_SHORTCODE)
        assertStarts(ReturningMemberActivity::class.java)
        enterShortcode("NOPE00")
        assertStarts(WrongShortcodeActivity::class.java)

        open(WrongShortcodeActivity::class.java).tap(R.id.ll_need_help_click_here)
        assertEquals(WebViewType.HELP.type, assertStarts(WebViewActivity::class.java).getIntExtra("web_view_type", 0))
    }

    @Test fun registerOpensTheNewMembersCardInTheEditor() {
        enterShortcode(NEW_SHORTCODE)
        val register = open(RegisterActivity::class.java)
        fillRegister(register, "carol@example.com", "Carol1234")
        // The show-password toggle removes the transformation method, so the field shows plain
        // text.
        register.tap(R.id.iv_register_member_show_password)
        assertNull(register.findViewById<EditText>(R.id.et_register_member_password).transformationMethod)
        register.tap(R.id.btn_register_member_register)

        // Registering opens the card editor in its register flow, with the new member passed as
        // JSON.
        val editor = assertStarts(EditCardInfoActivity::class.java)
        assertEquals("register_new_member", editor.getStringExtra("edit_flow_type"))
        assertTrue(editor.getStringExtra("json_member")!!.contains("Newcomer"))
        // The server account carries the name from the shortcode's member, not from the form.
        assertEquals("Carol Newcomer", serverAccount("carol@example.com").name)
        assertTrue(open(EditCardInfoActivity::class.java, editor).findViewById<View>(R.id.btn_edit_card_info_submit).isShown)
    }

    @Test fun returningMemberSignsInAndBackGoesToLoginRoot() {
        val member = open(ReturningMemberActivity::class.java)
        signInAs(member, MEMBER, MEMBER_PASSWORD)
        assertStarts(HomeActivity::class.java)
        // Signing in also registers a push token with the server; it arrives asynchronously, so it
        // is polled.
        TestEnv.waitFor { serverAccount(MEMBER).pushTokens.isNotEmpty() }

        // Back from the returning-member screen goes to the login root.
        member.onBackPressed()
        assertStarts(LoginRootActivity::class.java)
    }

    @Test fun resetPasswordPanelSendsTheRequest() {
        val member = open(ReturningMemberActivity::class.java)
        member.tap(R.id.tv_returning_member_forgot_password)
        assertEquals(View.VISIBLE, member.findViewById<View>(R.id.inc_reset_password_layout).visibility)
        member.type(R.id.et_reset_pass_email, MEMBER)
        member.tap(R.id.iv_reset_password_send)
        // The success message is compared in full, not with contains.
        assertEquals(text(R.string.reset_password_success_message), dialogText())
    }

    @Test fun webPagesOpenTheirLinks() {
        open(LoginRootActivity::class.java).tap(R.id.tv_login_page_terms_and_conditions)
        // shownUrl opens the web view screen with the started Intent and reads the URL its WebView
        // loaded last.
        assertEquals(IdWaiterLinks.TERMS_URL, shownUrl(started()))
        open(ReturningMemberActivity::class.java).tap(R.id.tv_returning_member_privacy_policy)
        assertEquals("https://www.site.example/privacy", shownUrl(started()))
    }

    @Test fun passcodeSetInSettingsLocksTheAppOnReturn() {
        TestEnv.signIn(MEMBER, MEMBER_PASSWORD)
        open(LaunchActivity::class.java)
        assertStarts(HomeActivity::class.java)
        val passcode = start(PasscodeActivity::class.java)
        val title = passcode.get().findViewById<TextView>(R.id.tv_passcode_action_title)
        assertEquals(text(R.string.lock_title_create), title.text)
        // The title switches from create to confirm after the first entry.
        passcode.get().enter("1234")
        assertEquals(text(R.string.lock_title_confirm), title.text)
        passcode.get().enter("1234")
        assertTrue(dialogText().contains(text(R.string.passcode_created)))

        // clearStarted first, so assertStarts below sees only the lock screen's start.
        clearStarted()
        passcode.pause().stop()
        // Stopping the activity and sending TRIM_MEMORY_UI_HIDDEN imitates the app going to the
        // background; on restart the app is expected to start the lock screen.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        passcode.restart().start().resume()
        TestEnv.idle()
        val lock = open(LockActivity::class.java, assertStarts(LockActivity::class.java))
        lock.enter("1234")
        // The correct code finishes the lock screen.
        assertTrue(lock.isFinishing)
    }

    @Test fun logoutClearsTheSessionAndReturnsToLoginRoot() {
        open(ReturningMemberActivity::class.java).let { signInAs(it, MEMBER, MEMBER_PASSWORD) }
        // The token is awaited first, so the later wait for an empty list proves logout removed
        // it.
        TestEnv.waitFor { serverAccount(MEMBER).pushTokens.isNotEmpty() }
        val home = open(HomeActivity::class.java, started())
        // The toolbar's left icon asks to log out; confirming carries it out.
        home.tap(R.id.iv_toolbar_left)
        tapDialog(R.id.btn_message_confirm)
        assertStarts(LoginRootActivity::class.java)
        TestEnv.waitFor { serverAccount(MEMBER).pushTokens.isEmpty() }
        // After logout, loading the local user throws rather than returning a value.
        assertTrue(runCatching { UserRepositoryProvider.get(app).load() }.isFailure)
    }

    private fun enterShortcode(code: String) {
        val login = open(LoginRootActivity::class.java)
        login.type(R.id.et_new_member_shortcode, code)
        login.tap(R.id.btn_login_page_submit)
    }

    /**
     * shadowOf on the WebView gives the URL most recently passed to it.
     */
    private fun shownUrl(intent: Intent): String? =
        shadowOf(open(WebViewActivity::class.java, intent).findViewById<WebView>(R.id.wv_web_view)).lastLoadedUrl
}

/**
 * Types the four fields in turn, idling after each; the verify values default to the main ones.
 */
internal fun fillRegister(register: Activity, email: String, password: String, verifyEmail: String = email,
                          verifyPassword: String = password) {
    register.type(R.id.et_register_member_email, email)
    register.type(R.id.et_register_member_verify_email, verifyEmail)
    register.type(R.id.et_register_member_password, password)
    register.type(R.id.et_register_member_verify_password, verifyPassword)
}

/**
 * The enabled check comes before the tap, so a sign-in blocked by field checks fails here with a
 * clear assertion.
 */
internal fun signInAs(member: Activity, email: String, password: String) {
    member.type(R.id.et_returning_member_email, email)
    member.type(R.id.et_returning_member_password, password)
    assertTrue(member.findViewById<Button>(R.id.btn_returning_member_login).isEnabled)
    member.tap(R.id.btn_returning_member_login)
}

/**
 * Index i holds the button for digit i, which enter relies on.
 */
private val digits = listOf(R.id.btn_pass_code_0, R.id.btn_pass_code_1, R.id.btn_pass_code_2, R.id.btn_pass_code_3,
    R.id.btn_pass_code_4, R.id.btn_pass_code_5, R.id.btn_pass_code_6, R.id.btn_pass_code_7, R.id.btn_pass_code_8,
    R.id.btn_pass_code_9)

/**
 * Each character minus '0' gives its index, so '7' taps the button at index 7.
 */
internal fun Activity.enter(code: String) = code.forEach { tap(digits[it - '0']) }
