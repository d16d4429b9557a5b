package tormelor.idwaiter.home

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.Account
import stubserver.StubServer
import stubserver.StubState
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.providers.AppFunctionStackProvider
import tormelor.idwaiter.view.home.root.HomeActivity
import tormelor.idwaiter.view.launch.LaunchActivity
import java.util.concurrent.Callable

/** Opening Home as the app does after sign-in, and reading it back. */
internal val app: Application get() = RuntimeEnvironment.getApplication()

internal const val MEMBER = "member@example.com"
internal const val MEMBER_PASSWORD = "Member123"
internal const val ADMIN = "admin@example.com"
internal const val ADMIN_PASSWORD = "Admin123"

/** Signs in, starts the app from its launcher screen with [type] as a push would, and opens the Home it starts. */
internal fun openHome(email: String = MEMBER, password: String = MEMBER_PASSWORD, type: String? = null): HomeActivity {
    TestEnv.signIn(email, password)
    // The "type" extra is only added when given, as a push would carry it.
    val launch = Intent(app, LaunchActivity::class.java).apply { type?.let { putExtra("type", it) } }
    Robolectric.buildActivity(LaunchActivity::class.java, launch).setup()
    val next = started()
    // A signed-in user must be routed from the launcher screen to Home, or the test fails here.
    assertEquals(HomeActivity::class.java.name, next.component?.className)
    // Home is built from the intent the launcher started, so its extras reach Home unchanged.
    return Robolectric.buildActivity(HomeActivity::class.java, next).setup().get().also { TestEnv.idle() }
}

/** The next activity the app starts. */
internal fun started(): Intent {
    var intent: Intent? = null
    // nextStartedActivity removes the intent it returns, so each call yields the next started
    // activity in order.
    TestEnv.waitFor { intent = shadowOf(app).nextStartedActivity; intent != null }
    return intent!!
}

internal val HomeActivity.tabs: BottomNavigationView get() = findViewById(R.id.nav_view)

internal fun HomeActivity.tab(id: Int) = tabs.menu.findItem(id)

/** The fragment the navigation host shows. */
internal fun HomeActivity.shown(): Fragment =
    supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.last()

internal fun HomeActivity.select(id: Int): Fragment {
    // Setting the selected item runs the same navigation as tapping the tab.
    tabs.selectedItemId = id
    TestEnv.idle()
    return shown()
}

internal fun View.tap(id: Int) {
    findViewById<View>(id).performClick()
    TestEnv.idle()
}

internal fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** Title and body of the dialog shown last. */
internal fun dialogText(): String = ShadowDialog.getLatestDialog()?.let { d ->
    listOf(R.id.tv_message_title, R.id.tv_message_body).mapNotNull { d.findViewById<TextView>(it)?.text }.joinToString(" ")
} ?: ""

/** Runs [f] on the app's background thread, where the database may be read. */
internal fun <T> inBackground(f: () -> T): T = AppFunctionStackProvider.get().executor.submit(Callable { f() }).get()

/** The stand-in server's account, to see what the app left on the server. */
internal fun serverAccount(email: String): Account {
    // Reads the server's private field "st" by reflection, so renaming that field breaks every
    // caller.
    val state = StubServer::class.java.getDeclaredField("st").apply { isAccessible = true }.get(TestEnv.server) as StubState
    // Throws if the server holds no account with this email.
    return state.accounts.first { it.email == email }
}
