/*
 * Exercises Home under Robolectric. Each test signs in and goes through the launcher screen via
 * openHome, then selects tabs, taps rows and reads views, started Intents, dialogs, the local user
 * repository and the stub server's account. started() pops the next started activity, so each tap
 * that opens a screen is followed by exactly one started() call; otherwise later assertions would
 * read the wrong Intent. Repository reads go through inBackground so they run on the app's
 * executor.
 */
package tormelor.idwaiter.home

import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.appcompat.widget.SwitchCompat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.dto.user.login.Permissions
import tormelor.idwaiter.providers.permission.CheckUserPermissionsUseCaseProvider
import tormelor.idwaiter.providers.roomdata.UserRepositoryProvider
import tormelor.idwaiter.view.home.root.HomeActivity
import tormelor.idwaiter.view.home.ui.about.AboutFragment
import tormelor.idwaiter.view.home.ui.manage_account.ManageAccountFragment
import tormelor.idwaiter.view.home.ui.passcode.PasscodeActivity
import tormelor.idwaiter.view.login.root.LoginRootActivity
import tormelor.idwaiter.view.web_view_page.WebViewType

/** Home with its tabs, More, Manage account and About (issue 6), signed in against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Before fun setUp() = TestEnv.setUp()
    @After fun tearDown() = TestEnv.tearDown()

    @Test fun homeShowsTabsWithTheUnreadCount() {
        val home = openHome()
        // The unread count appears in the tab title only once it has loaded, so the title is
        // polled.
        TestEnv.waitFor { home.tab(R.id.navigation_messages).title == "Messages (50)" }
        // Only visible menu items are compared, so tabs hidden for a member, such as the admin
        // tab, are left out.
        assertEquals(listOf("ID Cards", "Messages (50)", "More"),
            (0 until home.tabs.menu.size()).map { home.tabs.menu.getItem(it) }.filter { it.isVisible }.map { it.title.toString() })

        // Selecting the Messages tab is expected to clear the count from its title.
        home.select(R.id.navigation_messages)
        TestEnv.waitFor { home.tab(R.id.navigation_messages).title == "Messages" }
    }

    @Test fun moreRowsOpenTheirScreens() {
        val home = openHome()
        // select returns the fragment now shown; requireView throws if its view was not created.
        val more = home.select(R.id.navigation_more).requireView()
        assertEquals(app.getString(R.string.create_passcode), more.text(R.id.tv_more_settings_create_passcode))

        more.tap(R.id.cl_more_settings_help_account)
        // With 0 as the default, a missing extra fails the comparison unless that type's value is
        // itself 0.
        assertEquals(WebViewType.HELP.type, started().getIntExtra("web_view_type", 0))
        more.tap(R.id.cl_more_settings_terms)
        assertEquals(WebViewType.TERMS_AND_PRIVACY_POLICY.type, started().getIntExtra("web_view_type", 0))
        more.tap(R.id.cl_more_settings_rate_us)
        assertEquals("market://details?id=tormelor.idwaiter", started().data.toString())
        more.tap(R.id.cl_more_settings_create_passcode)
        assertEquals(PasscodeActivity::class.java.name, started().component?.className)

        // Manage account and About replace the fragment inside the navigation host rather than
        // starting an activity, so they are checked with shown(), and back returns to More.
        more.tap(R.id.cl_more_settings_manage_account)
        assertTrue(home.shown() is ManageAccountFragment)
        home.onBackPressed()
        TestEnv.idle()
        // The More view is looked up again from the host, since navigating away can destroy the
        // earlier fragment view.
        home.shown().requireView().tap(R.id.cl_more_settings_about_account)
        assertTrue(home.shown() is AboutFragment)
        home.onBackPressed()
        TestEnv.idle()

        home.shown().requireView().tap(R.id.cl_more_settings_recommend_us)
        // The recommend row starts an Intent that wraps the share Intent in EXTRA_INTENT; the !!
        // fails the test if none is there.
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // Only the part before "/external_files" is compared, so the file path after it may vary.
        assertEquals("content://tormelor.idwaiter.provider",
            share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM).toString().substringBeforeLast("/external_files"))
        // The toolbar's right icon asks for confirmation; confirming leads back to the login root.
        home.shown().requireView().tap(R.id.iv_inc_nav_fragments_toolbar_right)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_message_confirm).performClick()
        assertEquals(LoginRootActivity::class.java.name, started().component?.className)
    }

    @Test fun manageAccountSavesTheSwitchesAndChangesThePassword() {
        val account = openManageAccount()
        assertEquals(MEMBER, account.text(R.id.tv_member_account_email))
        val sms = account.findViewById<SwitchCompat>(R.id.cb_member_account_notification_text)
        // The SMS switch starts checked. One click must update both the server account and the
        // locally stored user.
        assertTrue(sms.isChecked)
        sms.performClick()
        TestEnv.idle()
        assertFalse(serverAccount(MEMBER).notifySms)
        // The repository is read through inBackground so the load runs on the app's executor, not
        // the main thread.
        assertEquals(false, inBackground { UserRepositoryProvider.get(app).load()!!.isNotifyedSms })

        // A successful change shows a dialog; pressing OK in it returns to the login root.
        changePassword(account, "Newpass123", "Newpass123")
        assertEquals(app.getString(R.string.password_changed), dialogText().trim())
        assertEquals("Newpass123", serverAccount(MEMBER).password)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_message_ok).performClick()
        assertEquals(LoginRootActivity::class.java.name, started().component?.className)
    }

    @Test fun aboutShowsTheVersionAndOpensTheAboutPage() {
        val home = openHome()
        home.select(R.id.navigation_more).requireView().tap(R.id.cl_more_settings_about_account)
        val about = home.shown().requireView()
        assertEquals("1.0.0", about.text(R.id.tv_about_version))
        about.tap(R.id.tv_about_link)
        assertEquals(WebViewType.ABOUT.type, started().getIntExtra("web_view_type", 0))
    }

    @Test fun adminTabOnlyForUsersWithAdminRights() {
        val home = openHome(ADMIN, ADMIN_PASSWORD)
        // The admin tab is polled for, since its visibility may be set after the screen is shown.
        TestEnv.waitFor { home.tab(R.id.navigation_admin).isVisible }

        val users = UserRepositoryProvider.get(app)
        val check = CheckUserPermissionsUseCaseProvider.get(app)
        // Each call overwrites the stored user with the given lists and level, then asks the use
        // case. Both steps run in one executor task, so the check sees the user just saved.
        fun isAdmin(full: List<String>, scan: List<String>, level: Int) = inBackground {
            users.save(users.load()!!.copy(permissions = Permissions(full, scan), userPermissions = level))
            check.isAdmin()
        }
        // Traced cases: both lists empty with level 0 is not admin. A single entry in either list,
        // or a level of 10, each alone is enough.
        assertFalse(isAdmin(emptyList(), emptyList(), 0))
        assertTrue(isAdmin(listOf("c1"), emptyList(), 0))
        assertTrue(isAdmin(emptyList(), listOf("c1"), 0))
        assertTrue(isAdmin(emptyList(), emptyList(), 10))
    }

    @Test fun changePasswordChecksFieldsMatchPatternAndPreviousPasswords() {
        val account = openManageAccount()
        // Each attempt dismisses the dialog after reading it, so no dialog stays open under the
        // next attempt.
        fun attempt(password: String, repeat: String): String {
            changePassword(account, password, repeat)
            return dialogText().also { ShadowDialog.getLatestDialog().dismiss() }
        }
        // The cases in order are: all empty, repeat empty, mismatch, all lowercase, six
        // characters, and the current password reused.
        assertTrue(attempt("", "").contains(app.getString(R.string.please_enter_all_fields)))
        assertTrue(attempt("Newpass123", "").contains(app.getString(R.string.please_enter_all_fields)))
        assertTrue(attempt("Newpass123", "Newpass124").contains(app.getString(R.string.passwords_dont_match)))
        assertTrue(attempt("newpass123", "newpass123").contains(app.getString(R.string.password_pattern_error)))
        assertTrue(attempt("Short1", "Short1").contains(app.getString(R.string.password_pattern_error)))
        assertTrue(attempt(MEMBER_PASSWORD, MEMBER_PASSWORD).contains(app.getString(R.string.password_previously_used)))
        // The server password is unchanged, so none of the rejected attempts was sent.
        assertEquals(MEMBER_PASSWORD, serverAccount(MEMBER).password)
    }

    /**
     * Opens Home as the default member and goes More → Manage account, returning that fragment's
     * view.
     */
    private fun openManageAccount(): android.view.View {
        val home: HomeActivity = openHome()
        home.select(R.id.navigation_more).requireView().tap(R.id.cl_more_settings_manage_account)
        return home.shown().requireView()
    }

    /**
     * Fills both password fields and taps change; the caller reads the dialog this produces.
     */
    private fun changePassword(account: android.view.View, password: String, repeat: String) {
        account.findViewById<EditText>(R.id.et_member_account_password).setText(password)
        account.findViewById<EditText>(R.id.member_account_password_repeat).setText(repeat)
        account.tap(R.id.btn_member_account_change_password)
    }
}
