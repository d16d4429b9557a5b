package tormelor.idwaiter.cards

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.dto.club.members.GetMemberRequest
import tormelor.idwaiter.providers.AppFunctionStackProvider
import tormelor.idwaiter.providers.clubs.card.GetMyCardByMemberIdUseCaseProvider
import tormelor.idwaiter.providers.clubs.members.GetMemberCaseProvider
import tormelor.idwaiter.view.edit_catd_info.EditCardInfoActivity
import tormelor.idwaiter.view.home.root.HomeActivity
import tormelor.idwaiter.view.launch.LaunchActivity
import java.util.concurrent.TimeUnit

/** Signing in, opening screens as the app starts them, and reading them back. */
internal val app: Application get() = RuntimeEnvironment.getApplication()

/**
 * Bob's sign-in email, used with "Member123".
 */
internal const val BOB = "member@example.com"

/** Signs Bob in and opens the Home that the launcher screen starts; its first tab is ID cards. */
internal fun openHome(): HomeActivity {
    // The launcher only routes to Home once a session exists, so the sign-in comes first.
    TestEnv.signIn(BOB, "Member123")
    Robolectric.buildActivity(LaunchActivity::class.java).setup()
    return open(started())
}

/** The next activity the app starts. */
internal fun started(): Intent {
    var intent: Intent? = null
    // nextStartedActivity consumes the intent, so each call returns the next one.
    TestEnv.waitFor { intent = shadowOf(app).nextStartedActivity; intent != null }
    return intent!!
}

/**
 * The class named in the intent must be T, or the caller gets a ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T : Activity> open(intent: Intent): T =
    (Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get())
        .also { TestEnv.idle() }

internal fun View.tap(id: Int) {
    findViewById<View>(id).performClick()
    // Idling lets work posted by the click run before the caller asserts.
    TestEnv.idle()
}

/** Every shown text under this view, hints left out. */
internal fun View.texts(): List<String> = when {
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString()).filter { it.isNotBlank() }
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

internal fun RecyclerView.rows(): List<View> = (0 until childCount).map { getChildAt(it) }

/** Title and body of the dialog shown last, or "" once it is closed. */
internal fun dialogText(): String = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { d ->
    listOf(R.id.tv_message_title, R.id.tv_message_body, R.id.tv_two_btn_message_title, R.id.tv_two_btn_message_body)
        .mapNotNull { d.findViewById<TextView>(it)?.text }.joinToString(" ")
} ?: ""

internal fun closeDialog(buttonId: Int = R.id.btn_message_ok) {
    // This uses the latest dialog even if it is already closed. If no dialog was ever shown, it
    // throws a NullPointerException.
    ShadowDialog.getLatestDialog().findViewById<View>(buttonId).performClick()
    TestEnv.idle()
}

/** On ID cards: the add button (a touch, as a finger gives it), the shortcode, then Confirm. */
internal fun HomeActivity.addCardByShortcode(code: String) {
    val root = findViewById<View>(R.id.nav_host_fragment)
    val add = root.findViewById<View>(R.id.btn_id_cards_add_new_cards)
    // The press lands at (1, 1), inside the button. Only touch listeners see these events, and
    // performClick would skip them.
    listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { add.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 1f, 1f, 0)) }
    assertEquals(View.VISIBLE, root.findViewById<View>(R.id.inc_add_new_cards_layout).visibility)
    root.findViewById<EditText>(R.id.et_add_new_cards).setText(code)
    root.tap(R.id.btn_add_new_cards_confirm)
}

/** The card editor in [flow] for the member, with the extras the Register / Members screens send. */
internal fun openEditor(flow: String, clubId: String, memberId: String, member: (String) -> String = { it }): EditCardInfoActivity {
    // Both lookups run on the app's executor, off the test thread. get gives up with a
    // TimeoutException after 30 seconds.
    val (card, json) = AppFunctionStackProvider.get().executor.submit<Pair<String, String>> {
        Gson().toJson(GetMyCardByMemberIdUseCaseProvider.get(app).execute(memberId)) to
            Gson().toJson(GetMemberCaseProvider.get(app).get(GetMemberRequest(clubId, memberId)).member)
    }.get(30, TimeUnit.SECONDS)
    return open(Intent(app, EditCardInfoActivity::class.java).putExtra("json_card", card)
        .putExtra("json_member", member(json)).putExtra("edit_flow_type", flow))
}

/** The editor's row for a member field. */
internal fun Activity.field(name: String): View = findViewById<RecyclerView>(R.id.rv_edit_member_fields).rows()
    .first { it.findViewById<TextView>(R.id.tv_edit_card_info_field_title).text == name }

internal fun Activity.enter(name: String, value: String) =
    field(name).findViewById<EditText>(R.id.et_edit_card_info_field).setText(value)
