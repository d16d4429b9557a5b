package tormelor.idwaiter.cards

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.view.edit_catd_info.EditCardInfoActivity
import tormelor.idwaiter.view.edit_catd_info.view.EditFieldsRVAdapter
import tormelor.idwaiter.view.login.returning_member.ReturningMemberActivity
import java.io.File

/** The card editor's rules: locked fields, required fields, the server's error texts, Back, and the shortcode's errors. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
class CardEditorRulesTest {
    /**
     * Each test starts from TestEnv's fresh environment and tears it down afterwards.
     */
    @Before fun setUp() = TestEnv.setUp()
    @After fun tearDown() = TestEnv.tearDown()

    /**
     * member can rewrite the member JSON before it goes into the intent; by default it passes
     * through unchanged. RecyclerView creates children only for rows it lays out, so waiting for
     * childCount == 7 means every field row exists before a test looks one up by title.
     */
    private fun editor(flow: String, member: (String) -> String = { it }): EditCardInfoActivity {
        TestEnv.signIn(BOB, "Member123")
        return openEditor(flow, "c1", "c1-1002", member).also { e ->
            TestEnv.waitFor { e.findViewById<RecyclerView>(R.id.rv_edit_member_fields).childCount == 7 }
        }
    }

    /**
     * Taps Submit, waits until the dialog shown reads exactly text, then closes it with OK, so the
     * next submit starts with no dialog open.
     */
    private fun EditCardInfoActivity.submitShows(text: String) {
        window.decorView.tap(R.id.btn_edit_card_info_submit)
        TestEnv.waitFor { dialogText() == text }
        closeDialog()
    }

    /**
     * In the registration flow all seven rows are listed, but only the four contact fields accept
     * input.
     */
    @Test fun registrationLocksAllButTheContactFieldsAndTellsSoOnce() {
        val editor = editor("register_new_member")
        val names = listOf("Member ID", "First name", "Last name", "Email", "Phone", "Created", "Expiry")
        // texts() skips blank and hidden views, so a row's first text is its title.
        assertEquals(names, editor.findViewById<RecyclerView>(R.id.rv_edit_member_fields).rows().map { it.texts()[0] })
        assertEquals(listOf("First name", "Last name", "Email", "Phone"),
            names.filter { editor.field(it).findViewById<EditText>(R.id.et_edit_card_info_field).isEnabled })
        // The click place over a locked field shows the contact-your-club message.
        editor.field("Member ID").tap(R.id.v_edit_card_info_field_click_place)
        assertEquals("This field can't be edited. Please contact your club to change it.", dialogText())
        closeDialog()
        editor.field("Expiry").tap(R.id.v_edit_card_info_field_click_place)
        // A second locked field tapped after that message is closed shows no dialog, since
        // dialogText() gives "" when nothing is showing.
        assertEquals("", dialogText())
    }

    /**
     * An empty required field gives the fill-in message. Each server error is expected as failed,
     * then one space, then the server's text, the space coming from dialogText() joining title and
     * body.
     */
    @Test fun requiredFieldsAndServerErrorsShowTheirTexts() {
        val editor = editor("add_new_card")
        val failed = "Can't update the card on the server"
        editor.enter("First name", "")
        editor.submitShows("Please fill in the field \"First name\".")
        editor.enter("First name", "Bob")
        for ((field, value, text) in listOf(
            Triple("Email", "bob@", "Invalid email"),
            Triple("Email", "admin@example.com", "Member with this email already exist"),
            Triple("Phone", "12", "Invalid phone number"),
            Triple("Phone", "+15550000001", "Member with this phone number already exist"))) {
            editor.enter(field, value)
            editor.submitShows("$failed $text")
            editor.enter("Email", BOB)
            editor.enter("Phone", "+15550000002")
        }
        editor.submitShows("Member updated.")

        // a member whose card this account may not change
        editor("tab_on_member") { it.replace("\"c1-1002\"", "\"c1-1003\"") }.submitShows("$failed Permission denied.")
    }

    /**
     * In the add-card flow, Back opens a two-button confirmation. Cancel keeps the editor open and
     * Confirm finishes it. A registration that is submitted shows no dialog and starts
     * ReturningMemberActivity instead.
     */
    @Test fun backAsksFirstButASubmittedRegistrationJustLeaves() {
        val added = editor("add_new_card")
        added.window.decorView.tap(R.id.iv_toolbar_left)
        assertEquals("Are you sure you want to exit? You are leaving without submitting your changes.", dialogText())
        closeDialog(R.id.btn_message_cancel)
        assertFalse(added.isFinishing)
        added.window.decorView.tap(R.id.iv_toolbar_left)
        closeDialog(R.id.btn_message_confirm)
        assertTrue(added.isFinishing)

        val registered = editor("register_new_member")
        registered.window.decorView.tap(R.id.btn_edit_card_info_submit)
        // Waits for either outcome, finishing or any dialog, so the assertion below can tell which
        // one happened.
        TestEnv.waitFor { registered.isFinishing || dialogText().isNotEmpty() }
        assertEquals("", dialogText())
        assertEquals(ReturningMemberActivity::class.java.name, started().component?.className)
    }

    /** The gallery's answer: a media-store URI whose file is [file]. */
    class Gallery : ContentProvider() {
        /**
         * Returning true marks the provider as loaded, so Robolectric can register it.
         */
        override fun onCreate() = true
        /**
         * Every query, whatever its URI or projection, answers one row with a "_data" column
         * holding file's path, the column through which a media-store image's file path is read.
         */
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(file.path)) }
        override fun getType(uri: Uri): String = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
        /**
         * file must be assigned before the provider is queried; until then, reading the lateinit
         * property throws.
         */
        companion object { lateinit var file: File }
    }

    /**
     * Without the permission, the first upload tap only launches the permission request, which
     * Robolectric records as an activity started for result, with the requested names in its
     * extra. Once the permission is granted, the same tap starts ACTION_PICK with request code
     * 913.
     */
    @Test fun galleryAsksForItsPermissionThenCropsThePickedFile() {
        val editor = editor("add_new_card")
        editor.window.decorView.tap(R.id.btn_edit_card_info_upload)
        val asked = shadowOf(editor).nextStartedActivityForResult   // the permission prompt, not the gallery
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!.toList())

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        editor.window.decorView.tap(R.id.btn_edit_card_info_upload)
        val pick = shadowOf(editor).nextStartedActivityForResult
        assertEquals(913 to Intent.ACTION_PICK, pick.requestCode to pick.intent.action)
        // A real JPEG copied from the app's assets, so the crop view has something it can decode.
        Gallery.file = File(app.cacheDir, "picked.jpg").apply { writeBytes(File("src/main/assets/logo_id_waiter.jpg").readBytes()) }
        Robolectric.setupContentProvider(Gallery::class.java, "media")
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/7")))
        TestEnv.waitFor { editor.findViewById<ImageView>(R.id.cropImageView).drawable != null }
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.cl_crop_photo_layout).visibility)
        // The crop toolbar's left button closes the crop layout without saving.
        editor.findViewById<View>(R.id.inc_crop_photo_layout_toolbar).tap(R.id.tv_toolbar_left)
        assertEquals(View.GONE, editor.findViewById<View>(R.id.cl_crop_photo_layout).visibility)

        // a picked file with no image in it: Save leaves the crop open, with no crash
        editor.window.decorView.tap(R.id.btn_edit_card_info_upload)
        // The same file is overwritten, so the second pick's query points at bytes that are not an
        // image.
        Gallery.file.writeText("not an image")
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/images/media/8")))
        TestEnv.waitFor { editor.findViewById<View>(R.id.cl_crop_photo_layout).visibility == View.VISIBLE }
        editor.findViewById<View>(R.id.inc_crop_photo_layout_toolbar).tap(R.id.tv_toolbar_right)
        // The progress bar going away marks the end of the save attempt. The crop layout is still
        // visible after it.
        TestEnv.waitFor { editor.findViewById<View>(R.id.pb_edit_card_info).visibility == View.GONE }
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.cl_crop_photo_layout).visibility)
    }

    /**
     * Binding position 2 into the holder that shows position 1 is what RecyclerView does when it
     * reuses a row. The stored values of rows 1 and 2 must stay "Bob" and "Member", so rebinding
     * must not write the old text into the new field. A field whose value is null must bind as
     * empty text.
     */
    @Test fun aRecycledFieldRowShowsAndKeepsEachFieldsOwnValue() {
        val list = editor("add_new_card").findViewById<RecyclerView>(R.id.rv_edit_member_fields)
        val adapter = list.adapter as EditFieldsRVAdapter
        val row = list.findViewHolderForAdapterPosition(1) as EditFieldsRVAdapter.FieldHolder   // First name
        adapter.onBindViewHolder(row, 2)   // the row recycled for Last name
        assertEquals(listOf("Bob", "Member"), adapter.getFields().slice(1..2).map { it.value })
        adapter.getFields()[3].value = null   // an Email with no value
        adapter.onBindViewHolder(row, 3)
        assertEquals("", row.etField.text.toString())
    }

    /**
     * "+xhdpi" adds a density to the class's size qualifiers.
     */
    @Test @Config(qualifiers = "+xhdpi")
    fun theCardKeepsItsMarginsAndScalesItsLabelsAsItsSize() {
        val editor = editor("add_new_card")
        val card = editor.findViewById<View>(R.id.cv_card_front_side)
        val front = editor.findViewById<ViewGroup>(R.id.cl_card_front_side)
        TestEnv.waitFor { front.texts().isNotEmpty() }
        // The card's top margin must equal the card_flip_margin dimension.
        assertEquals(editor.resources.getDimensionPixelSize(R.dimen.card_flip_margin), (card.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
        // the card lies on its long side, so its height is the card's 319-unit side; the title is "11pt"
        val title = (0 until front.childCount).map { front.getChildAt(it) }.filterIsInstance<TextView>().first { it.text == "Harbour Rowing Club" }
        // Expected size = 11 × card height ÷ 319 ÷ 2.1 × scaledDensity, within 0.5px. For example,
        // a 638px card height at xhdpi with the default font scale (scaledDensity 2) gives 11 × 2
        // ÷ 2.1 × 2 ≈ 20.95px.
        assertEquals(11 * card.layoutParams.height / 319f / 2.1f * editor.resources.displayMetrics.scaledDensity, title.textSize, 0.5f)
    }

    /**
     * Both an empty code and an unknown one must show "Member not found". No activity may be
     * started, so the editor never opens.
     */
    @Test fun anEmptyOrUnknownShortcodeShowsItsMessage() {
        val home = openHome()
        for (code in listOf("", "NOPE99")) {
            home.addCardByShortcode(code)
            TestEnv.waitFor { dialogText() == "Member not found" }
            closeDialog()
        }
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
