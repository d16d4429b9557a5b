/*
 * Drives HomeActivity's Admin tab end to end against the stub server, signing in before each test
 * so the Admin item can appear. Helpers open the tab and the first club's members, pick a
 * messaging group, wait for started intents, and feed QR codes by calling the scanner view's
 * result handler directly. Most steps are followed by TestEnv.idle or waitFor because loads run on
 * the presenter thread and UI updates on the main looper. Each test ends with TestEnv.tearDown, so
 * provider singletons start fresh in the next one.
 */
package tormelor.idwaiter.admin

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import java.net.HttpURLConnection
import java.net.URL
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer
import stubserver.StubState
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.dto.user.member.Field
import tormelor.idwaiter.providers.notes.NotesRepositoryProvider
import tormelor.idwaiter.view.edit_catd_info.EditCardInfoActivity
import tormelor.idwaiter.view.home.root.HomeActivity
import tormelor.idwaiter.view.home.ui.all_members.model.ClubMemberDisplayModelMapper
import tormelor.idwaiter.view.home.ui.qr_scan.QRScannerActivity
import tormelor.idwaiter.view.home.ui.qr_scan_member.QRScanMemberActivity

/**
 * The Admin tab of Home, signed in as the seeded admin (full administration of the rowing club
 * c1: 66 members, so two pages of 50).
 */
@RunWith(RobolectricTestRunner::class)
class AdminTabTest {

    /**
     * The controller is kept so a test can pause and resume the same activity instance.
     */
    private lateinit var run: ActivityController<HomeActivity>
    private lateinit var home: HomeActivity

    @Before fun setUp() {
        TestEnv.setUp()
        // Signing in before HomeActivity is built means the stored user is present when the
        // activity checks for admin rights.
        TestEnv.signIn("admin@example.com", "Admin123")
    }

    @After fun tearDown() = TestEnv.tearDown()

    @Test fun managedClubsListsTheAdminsClubsAndOpensOneOfThem() {
        val clubs = openAdminTab()
        assertEquals(listOf("Harbour Rowing Club", "Northside Tennis Club"), rows(clubs).map { text(it, R.id.tv_cards_club_name) })
        // The counter text is compared exactly as shown, including the singular "Member" for 66.
        assertEquals("66 Member", text(rows(clubs)[0], R.id.tv_cards_club_counter))

        rows(clubs)[0].performClick()
        // Waiting on the toolbar title confirms the club's members screen has replaced the club
        // list.
        TestEnv.waitFor { home.findViewById<TextView>(R.id.tv_toolbar_title)?.text?.toString() == "Harbour Rowing Club" }
        assertTrue(rows(home.findViewById(R.id.rv_members)).isNotEmpty())
    }

    @Test fun membersPageInFiftiesWithHeadersBadgesFastScrollerAndSearch() {
        val members = openMembers()
        // Only the first page is loaded so far: 50 members plus the loading row gives 51 until
        // page two arrives.
        assertEquals(51, members.adapter!!.itemCount)   // 50 members and the loading row
        val first = rows(members)[0]
        assertEquals("Alice" to "A", text(first, R.id.tv_member_item_first_name) to text(first, R.id.tv_member_item_alphabetical))
        // The letter header shows only on the first row of a letter, so the second row's header is
        // GONE.
        assertEquals(View.GONE, rows(members)[1].findViewById<View>(R.id.tv_member_item_alphabetical).visibility)
        assertEquals("VERIFIED", text(first, R.id.tv_member_item_status))

        // Position 50 is the loading row. Bringing it into view should fetch the rest, and 66
        // means all members are present and the loading row is gone.
        members.scrollToPosition(50)
        TestEnv.waitFor { members.adapter!!.itemCount == 66 }

        // Dragging the fast scroller to the bottom shows the last letter and scrolls there
        val scroller = home.findViewById<ViewGroup>(R.id.fast_scroller)
        // The touch sits one pixel inside the bottom-right corner, at or past the handle's x.
        // Under FastScroller's rule y / height × (count − 1), a height of 1000 gives 0.999 × 65 =
        // 64.9, truncated to row 64, which already carries the last letter.
        val y = scroller.height - 1f
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, scroller.width - 1f, y, 0))
        assertEquals("J", text(scroller, R.id.fastscroller_bubble))
        scroller.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, scroller.width - 1f, y, 0))

        home.findViewById<EditText>(R.id.et_search_member).setText("gus")
        // Both the adapter count and the laid-out rows must drop to 1 before reading the status,
        // so no stale row is read.
        TestEnv.waitFor { members.adapter!!.itemCount == 1 && rows(members).size == 1 }
        assertEquals("NOT VERIFIED", text(rows(members)[0], R.id.tv_member_item_status))
    }

    /** Back in the list after it was reset (on resume), search loads the remaining members again and filters. */
    @Test fun searchFiltersAgainAfterTheListIsReset() {
        val members = openMembers()
        val search = home.findViewById<EditText>(R.id.et_search_member)
        search.setText("gus")
        TestEnv.waitFor { members.adapter!!.itemCount == 1 }
        // Pause then resume resets the list, which the wait for 51 rows (first page plus loading
        // row) confirms.
        run.pause().resume()
        TestEnv.waitFor { members.adapter!!.itemCount == 51 }
        // A different query makes the filter run again over the reset list, and it must still find
        // exactly one member.
        search.setText("gu")
        TestEnv.waitFor { members.adapter!!.itemCount == 1 }
    }

    /** Pages are mapped one at a time: a later page may sort into earlier letters. */
    @Test fun eachPageMapsToItsOwnMembers() {
        val mapper = ClubMemberDisplayModelMapper()
        // This first result is discarded. The check below needs the second page's only member to
        // show its own letter, even though an earlier call held a name that sorts later.
        mapper.map(listOf(member("Bob Member")), true)
        assertEquals(listOf("Alice Admin" to true), mapper.map(listOf(member("Alice Admin")), false).map { it.fullName to it.isAlphabetVisible })
    }

    /** A member with no full name or photo is listed first under no letter, and a reused row drops the photo it showed. */
    @Test fun aMemberWithoutNameOrPhotoIsListed() {
        // The stub server's private st field is read by reflection so member c1-1003 can lose its
        // full name and photo URL before the list loads.
        val state = StubServer::class.java.getDeclaredField("st").apply { isAccessible = true }.get(TestEnv.server) as StubState
        state.members.first { it.id == "c1-1003" }.values.putAll(mapOf("Full name" to "", "Photo url" to ""))
        val members = openMembers()
        // With a blank full name, the member sorts to position 0 with an empty letter, and the row
        // shows the first-name field.
        assertEquals("Dora" to "", text(rows(members)[0], R.id.tv_member_item_first_name) to text(rows(members)[0], R.id.tv_member_item_alphabetical))
        val row = members.findViewHolderForAdapterPosition(1)!!
        val photo = row.itemView.findViewById<ImageView>(R.id.iv_member_item_photo)
        // createdFromResId is -1 for a drawable not built from a resource, so this wait passes
        // once a downloaded photo has replaced any placeholder.
        TestEnv.waitFor { photo.drawable?.let { shadowOf(it).createdFromResId } == -1 }   // Alice's photo, loaded
        // Rebinding this holder to position 0 imitates recycling: the member without a photo must
        // replace the earlier image with ic_person.
        members.adapter!!.bindViewHolder(row, 0)   // the row reused for Dora
        assertEquals(R.drawable.ic_person, shadowOf(photo.drawable).createdFromResId)
    }

    @Test fun openingAMemberAndAddingAMemberLaunchTheEditorFlows() {
        val members = openMembers()
        rows(members)[0].performClick()
        // started polls until the activity records a started intent, since the click's work can
        // pass through the presenter thread first.
        val edit = started(home)
        assertEquals(EditCardInfoActivity::class.java.name, edit.component!!.className)
        assertEquals("tab_on_member", edit.getStringExtra("edit_flow_type"))
        // The member and card travel as JSON strings, so the checks look for their id and club_id
        // fragments.
        assertTrue(edit.getStringExtra("json_member")!!.contains("\"id\":\"c1-1001\""))
        assertTrue(edit.getStringExtra("json_card")!!.contains("\"club_id\":\"c1\""))

        val add = home.findViewById<Button>(R.id.btn_members_add_new_member)
        // A down followed by an up at the same point is read as a click by the button's own touch
        // handling.
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        add.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        val new = started(home)
        assertEquals("add_new_member", new.getStringExtra("edit_flow_type"))
        // The add flow carries no member JSON.
        assertEquals(null, new.getStringExtra("json_member"))
    }

    @Test fun pushToAGroupReachesItsMembers() {
        openMembers()
        chooseGroup("Seniors")
        click(R.id.btn_notification_type_next)   // push is ticked from the start
        home.findViewById<EditText>(R.id.et_enter_message).setText("Regatta on Sunday")
        click(R.id.btn_enter_message_send)
        TestEnv.waitFor { home.findViewById<View>(R.id.inc_success_message_layout).visibility == View.VISIBLE }

        // Bob (member-token) is in Seniors
        val inbox = URL(TestEnv.server.baseUrl + "api/v1/get_my_messages?offset=0&limit=5").openConnection() as HttpURLConnection
        // The stub server picks the inbox by the token header; offset 0 and limit 5 read the first
        // five messages of that inbox.
        inbox.setRequestProperty("token", "member-token")
        assertTrue(inbox.inputStream.reader().readText().contains("Regatta on Sunday"))
    }

    @Test fun qrCheckInOpensTheScannerAfterTheGrantAndShowsTheScannedMember() {
        openMembers()
        click(R.id.iv_toolbar_right)
        TestEnv.idle()
        // The last permission request recorded on the activity supplies the request code and
        // permissions to answer.
        val request = shadowOf(home).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION)
        // The test grants both permissions and then delivers the result itself, which runs
        // HomeActivity's navigation to the scanner.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        val open = shadowOf(home).nextStartedActivity
        assertEquals(QRScannerActivity::class.java.name, open.component!!.className)
        // The scanner receives c1, the club id HomeActivity read from ClubIdInMemoryTransfer after
        // the grant.
        assertEquals("c1", open.getStringExtra("club_id"))

        val scanner = Robolectric.buildActivity(QRScannerActivity::class.java, open).setup().get()
        TestEnv.idle()
        scanner.findViewById<EditText>(R.id.et_update_note).setText("Evening training")
        scanner.findViewById<View>(R.id.btn_update_note_confirm).performClick()
        TestEnv.idle()
        // Reading back through the notes repository checks that confirming the note stored its
        // text.
        assertEquals("Evening training", NotesRepositoryProvider.get(scanner.applicationContext).load())

        // An unknown code gives the not-found dialog instead of starting another screen.
        scan(scanner, "9999")
        TestEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Member not found", text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_message_body))

        // A known code starts QRScanMemberActivity, and its intent is then built into that
        // activity to check the shown fields.
        scan(scanner, "1002")
        val shown = started(scanner)
        val member = Robolectric.buildActivity(QRScanMemberActivity::class.java, shown).setup().get()
        TestEnv.idle()
        val root = member.window.decorView
        // The expected values are the banner, first name, last name and member id, in that order.
        assertEquals(listOf("Valid", "Bob", "Member", "1002"),
            listOf(R.id.tv_toolbar_title, R.id.tv_first_name_field, R.id.tv_last_name_field, R.id.tv_member_id_field).map { text(root, it) })
    }

    /** Status lists as qrcode_scaned answers them, and the banner each one gives, first rule first. */
    @Test fun statusBannerRules() {
        val cases = listOf(
            listOf("Verified", "Not Active", "Expired") to ("Not active" to R.color.status_not_active),
            listOf("Verified", "Active", "Expired") to ("Expired" to R.color.status_expired),
            listOf("Request Sent", "Active", "Not Expired") to ("Not verified" to R.color.status_not_active),
            listOf("New", "Active", "Not Expired") to ("Not verified" to R.color.status_not_active),
            listOf("Verified", "Active", "Not Expired") to ("Valid" to R.color.status_valid))
        for ((statuses, banner) in cases) {
            // Only scanning_status varies between cases; the member has no fields, so the banner
            // depends on the statuses alone.
            val json = """{"member":{"club_id":"c1","id":"c1-1","fields":[]},"scanning_status":[${statuses.joinToString { "\"$it\"" }}]}"""
            val intent = Intent(RuntimeEnvironment.getApplication(), QRScanMemberActivity::class.java)
                .putExtra(QRScanMemberActivity.JSON_SCANNING_MEMBER, json)
            val activity: Activity = Robolectric.buildActivity(QRScanMemberActivity::class.java, intent).setup().get()
            TestEnv.idle()
            // The status list is passed as the assert message, so a failing case names itself.
            assertEquals(statuses.toString(), banner.first, text(activity.window.decorView, R.id.tv_toolbar_title))
            // The banner colour is read from the status view's ColorDrawable and compared with the
            // colour resource resolved by the activity.
            assertEquals(statuses.toString(), activity.getColor(banner.second),
                (activity.findViewById<View>(R.id.v_toolbar_status).background as ColorDrawable).color)
        }
    }

    /** 107 letters for a push, 480 for an SMS; an empty text and a too-small balance are refused. */
    @Test fun messageLimitsAndRefusals() {
        openMembers()
        chooseGroup("Seniors")
        click(R.id.v_notification_type_sms)
        click(R.id.btn_notification_type_next)
        TestEnv.idle()
        val message = home.findViewById<EditText>(R.id.et_enter_message)
        message.setText("x".repeat(500))
        // 500 letters are typed, but an SMS keeps only 480, and the total counter shows that
        // limit.
        assertEquals(480 to "480", message.text.length to text(home.window.decorView, R.id.tv_enter_message_total_letter))

        click(R.id.btn_enter_message_cancel)   // the same group as a push: the text is cut to 107
        chooseGroup("Seniors")
        click(R.id.v_notification_type_push_notification)
        click(R.id.btn_notification_type_next)
        TestEnv.idle()
        // The same EditText is reused, so the 480-letter text is cut to the push limit of 107,
        // which the entered counter also shows.
        assertEquals(107 to "107", message.text.length to text(home.window.decorView, R.id.tv_enter_message_entered_letter))

        // Spaces alone count as an empty message.
        message.setText("   ")
        click(R.id.btn_enter_message_send)
        TestEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Please enter a message.", text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_message_body))
        // Dismissing the dialog keeps the next wait from passing on this one, since it checks the
        // latest dialog's isShowing.
        ShadowDialog.getLatestDialog().dismiss()

        // An SMS to the 22 Seniors costs 1.10; the admin has 1.00
        click(R.id.btn_enter_message_cancel)
        chooseGroup("Seniors")
        click(R.id.v_notification_type_sms)
        click(R.id.btn_notification_type_next)
        TestEnv.idle()
        // A non-blank text passes the empty check, so sending reaches the balance check.
        message.setText("Fees are due")
        click(R.id.btn_enter_message_send)
        TestEnv.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("You don't have enough money. Please top up your balance.",
            text(ShadowDialog.getLatestDialog().window!!.decorView, R.id.tv_message_body))
    }

    private fun openAdminTab(): RecyclerView {
        run = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = run.get()
        val nav = home.findViewById<BottomNavigationView>(R.id.nav_view)
        // The Admin item becomes visible only after the background isAdmin check returns.
        TestEnv.waitFor { nav.menu.findItem(R.id.navigation_admin).isVisible }
        nav.selectedItemId = R.id.navigation_admin
        // Both managed clubs must be laid out before the list is returned.
        TestEnv.waitFor { home.findViewById<RecyclerView>(R.id.rv_id_cards_club_list)?.let { rows(it).size == 2 } == true }
        return home.findViewById(R.id.rv_id_cards_club_list)
    }

    private fun openMembers(): RecyclerView {
        // The first club row opens that club's members.
        rows(openAdminTab())[0].performClick()
        TestEnv.waitFor { home.findViewById<RecyclerView>(R.id.rv_members)?.let { rows(it).isNotEmpty() } == true }
        return home.findViewById(R.id.rv_members)
    }

    /** "Send push or SMS" lists the Groups of all members; a tap on one asks for the message type. */
    private fun chooseGroup(name: String) {
        val groups = home.findViewById<RecyclerView>(R.id.rv_groups)
        // The group list is opened only if it is not already visible, so later calls in one test
        // reuse it.
        if (groups.visibility != View.VISIBLE) home.findViewById<Button>(R.id.btn_all_members_notification).performClick()
        TestEnv.waitFor { rows(groups).isNotEmpty() }   // Coaches, Juniors, Masters, Seniors
        (0 until 4).firstNotNullOf { position ->
            groups.scrollToPosition(position)
            // Each of the four positions is scrolled to and laid out before the search, since the
            // wanted group may be off screen. If no position shows it, firstNotNullOf throws and
            // the test fails.
            TestEnv.idle()
            rows(groups).firstOrNull { text(it, R.id.tv_group_item_name) == name }
        }.performClick()
        TestEnv.idle()
        // A successful pick shows the notification-type layout.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.inc_notification_type_layout).visibility)
    }

    private fun scan(scanner: QRScannerActivity, code: String) {
        // The scanner view is the first child of content_frame. Its private mResultHandler is read
        // by reflection so a code can be fed in without a camera.
        val camera = scanner.findViewById<ViewGroup>(R.id.content_frame).getChildAt(0) as ZXingScannerView
        val handler = ZXingScannerView::class.java.getDeclaredField("mResultHandler")
            .apply { isAccessible = true }.get(camera) as ZXingScannerView.ResultHandler
        // The result carries only the text and the QR format, with no raw bytes or points.
        handler.handleResult(Result(code, null, null, BarcodeFormat.QR_CODE))
    }

    private fun started(activity: Activity): Intent {
        var intent: Intent? = null
        // nextStartedActivity consumes the intent it returns, so the value is kept in a variable
        // inside the wait.
        TestEnv.waitFor { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }

    private fun click(id: Int) {
        // Idling after each click lets its effects land before the next step.
        home.findViewById<View>(id).performClick()
        TestEnv.idle()
    }

    /**
     * Builds a member of club c1 whose single field, labelled Full name, holds the given name,
     * which is enough for the mapper's sorting and letter.
     */
    private fun member(fullName: String) = ClubMember("c1", fullName, listOf(Field(false, false, "", "Full name", "string", 4, fullName)))

    /**
     * Only the laid-out children are returned, not every adapter item.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * If no view with that id exists under root, reading text throws, which fails the test.
     */
    private fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()
}
