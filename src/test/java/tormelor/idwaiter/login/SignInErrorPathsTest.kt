/*
 * Drives the register, returning-member, reset and passcode screens with inputs that must be
 * rejected. Each test checks the message shown, through dialogText or the latest toast. Where a
 * case must not leave the screen, nextStartedActivity is asserted null after clearStarted has
 * drained earlier starts. enter() types a code by tapping the passcode digit buttons.
 */
package tormelor.idwaiter.login

import android.widget.Button
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.providers.passcode.PasscodeRepositoryProvider
import tormelor.idwaiter.view.home.ui.passcode.PasscodeActivity
import tormelor.idwaiter.view.lock_page.LockActivity
import tormelor.idwaiter.view.login.register.RegisterActivity
import tormelor.idwaiter.view.login.returning_member.ReturningMemberActivity
import tormelor.idwaiter.view.login.root.LoginRootActivity

/** The rules and error paths the sign-in jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class SignInErrorPathsTest {
    @Before fun setUp() = TestEnv.setUp()
    @After fun tearDown() = TestEnv.tearDown()

    @Test fun registerChecksFieldsMatchAndPatternsAndUsedEmail() {
        val login = open(LoginRootActivity::class.java)
        // Submitting with no shortcode asks for one.
        login.tap(R.id.btn_login_page_submit)
        assertTrue(dialogText().contains(text(R.string.please_enter_shortcode)))
        // A valid shortcode is accepted first, and clearStarted drops the screen that acceptance
        // started before register is opened directly.
        login.type(R.id.et_new_member_shortcode, NEW_SHORTCODE)
        login.tap(R.id.btn_login_page_submit)
        clearStarted()

        val register = open(RegisterActivity::class.java)
        // Each attempt refills all four fields and returns the latest dialog's text. The verify
        // fields default to the main values, so each case breaks one rule.
        fun attempt(email: String, password: String, verifyEmail: String = email, verifyPassword: String = password): String {
            fillRegister(register, email, password, verifyEmail, verifyPassword)
            register.tap(R.id.btn_register_member_register)
            return dialogText()
        }
        // The rules broken in order: empty fields, email mismatch, malformed email, password
        // mismatch, all lowercase, seven characters, and an email that already has an account.
        assertTrue(attempt("", "").contains(text(R.string.please_enter_email_and_password)))
        assertTrue(attempt("carol@example.com", "Carol1234", verifyEmail = "carl@example.com").contains(text(R.string.Emails_dont_match)))
        assertTrue(attempt("carol@example", "Carol1234").contains(text(R.string.email_pattern_error)))
        assertTrue(attempt("carol@example.com", "Carol1234", verifyPassword = "Carol12345").contains(text(R.string.passwords_dont_match)))
        assertTrue(attempt("carol@example.com", "carol1234").contains(text(R.string.pass_pattern_error)))
        assertTrue(attempt("carol@example.com", "Carol12").contains(text(R.string.pass_pattern_error)))
        assertTrue(attempt(MEMBER, "Carol1234").contains(text(R.string.email_already_used)))
        // None of the rejected attempts started another screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test fun wrongPasswordAndUnknownEmailAreReported() {
        val member = open(ReturningMemberActivity::class.java)
        member.type(R.id.et_returning_member_email, "member@example")
        member.type(R.id.et_returning_member_password, MEMBER_PASSWORD)
        // A malformed email keeps the login button disabled, so nothing can be sent.
        assertFalse(member.findViewById<Button>(R.id.btn_returning_member_login).isEnabled)

        clearStarted()
        // signInAs asserts the button is enabled before tapping it.
        signInAs(member, MEMBER, "Wrong1234")
        assertEquals(text(R.string.can_not_login), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedActivity)

        member.tap(R.id.tv_returning_member_forgot_password)
        member.type(R.id.et_reset_pass_email, "nobody@example.com")
        member.tap(R.id.iv_reset_password_send)
        assertTrue(dialogText().contains("User not found"))
    }

    @Test fun passcodeMismatchChangeRemoveAndWrongLockCode() {
        val passcode = open(PasscodeActivity::class.java)
        // Two different entries on create give the mismatch dialog and store nothing.
        passcode.enter("1234"); passcode.enter("4321")
        assertTrue(dialogText().contains(text(R.string.lock_passcode_not_match)))
        // Entering the same code twice stores it; verifyPasscode checks it against the stored one.
        passcode.enter("1234"); passcode.enter("1234")
        val repository = PasscodeRepositoryProvider.get(app)
        assertTrue(repository.verifyPasscode("1234"))

        // With a code stored, the screen first asks for the current one. A wrong one is refused;
        // the right one leads on to entering and confirming a new code.
        val change = open(PasscodeActivity::class.java)
        change.enter("9999")
        assertTrue(dialogText().contains(text(R.string.incorrect_passcode)))
        change.enter("1234"); change.enter("5678"); change.enter("5678")
        assertTrue(repository.verifyPasscode("5678"))

        // After the change, the lock screen rejects the old code and stays open.
        val lock = open(LockActivity::class.java)
        lock.enter("1234")
        assertTrue(dialogText().contains(text(R.string.incorrect_passcode)))
        assertFalse(lock.isFinishing)

        val remove = open(PasscodeActivity::class.java)
        // After the current code is entered, remove clears the stored passcode, and load() returns
        // an empty value.
        remove.enter("5678")
        remove.tap(R.id.tv_passcode_remove)
        assertTrue(dialogText().contains(text(R.string.passcode_removed)))
        assertEquals("", repository.load())
    }
}
