package tormelor.idwaiter.login

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubserver.Account
import stubserver.StubServer
import stubserver.StubState
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv

/** What a user does on the sign-in screens, and what the tests read back. */
internal val app: Application get() = RuntimeEnvironment.getApplication()

internal fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(cls, intent).setup().also { TestEnv.idle() }

internal fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T = start(cls, intent).get()

/** The next activity the app starts; fails if none starts. */
internal fun started(): Intent {
    var intent: Intent? = null
    // Each nextStartedActivity call removes the intent it returns, so repeated calls walk the
    // started activities in order.
    TestEnv.waitFor { intent = shadowOf(app).nextStartedActivity; intent != null }
    return intent!!
}

internal fun assertStarts(cls: Class<*>): Intent = started().also { assertEquals(cls.name, it.component?.className) }

internal fun clearStarted() {
    // Drains every queued start so later checks see only activities started after this.
    while (shadowOf(app).nextStartedActivity != null) Unit
}

internal fun Activity.type(id: Int, text: String) {
    findViewById<EditText>(id).setText(text)
    // Settling lets posted work from text changes, such as enabling buttons, run.
    TestEnv.idle()
}

/**
 * Taps in the given order and settles after each tap.
 */
internal fun Activity.tap(vararg ids: Int) = ids.forEach {
    findViewById<View>(it).performClick()
    TestEnv.idle()
}

internal fun tapDialog(id: Int) {
    ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    TestEnv.idle()
}

/** Title and body of the dialog shown last. */
internal fun dialogText(): String = ShadowDialog.getLatestDialog()?.let { d ->
    listOf(R.id.tv_message_title, R.id.tv_message_body).mapNotNull { d.findViewById<TextView>(it)?.text }.joinToString(" ")
} ?: ""

internal fun text(id: Int): String = app.getString(id)

/** The stand-in server's account, to see what the app left on the server. */
internal fun serverAccount(email: String): Account {
    val state = StubServer::class.java.getDeclaredField("st").apply { isAccessible = true }.get(TestEnv.server) as StubState
    return state.accounts.first { it.email == email }
}

internal const val MEMBER = "member@example.com"
internal const val MEMBER_PASSWORD = "Member123"
/** Carol Newcomer's shortcode: a member with no account yet. */
internal const val NEW_SHORTCODE = "NEW123"
/** Robert Member's shortcode: his phone number already has an account (Bob's). */
internal const val TAKEN_SHORTCODE = "BOB456"
