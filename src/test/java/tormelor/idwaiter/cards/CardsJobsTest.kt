/*
 * Exercises Home's ID cards tab under Robolectric on a 400x1400dp screen. It covers the club list,
 * the full-size card with its QR code and flip, conversion of a code matrix to a bitmap, adding a
 * card by shortcode, searching the cards page, and editing a card with a camera photo. Tests start
 * from openHome, which signs in and follows the launcher into Home. Each intent the app starts is
 * then opened with open, so screens are built from the app's own intents. Cards pass between
 * screens as the json_card extra, read back here into MyCard with Gson.
 */
package tormelor.idwaiter.cards

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.common.from
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.providers.clubs.LoadMyClubsUseCaseProvider
import tormelor.idwaiter.view.edit_catd_info.EditCardInfoActivity
import tormelor.idwaiter.view.full_size_card.root.FullSizeCardActivity
import tormelor.idwaiter.view.home.root.HomeActivity
import java.io.File
import java.net.URL

/** The jobs of issue 7, from Home's ID cards tab against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
class CardsJobsTest {
    @Before fun setUp() = TestEnv.setUp()
    @After fun tearDown() = TestEnv.tearDown()

    /**
     * The club list on the ID cards tab.
     */
    private fun HomeActivity.clubs(): RecyclerView = findViewById(R.id.rv_id_cards_club_list)

    /** Taps the club's row on ID cards and returns the screen it starts. */
    private fun HomeActivity.openClub(name: String) =
        clubs().rows().first { it.texts() == listOf(name) }.performClick().let { started() }

    /**
     * Each club row's only visible text is its name. Calling the use case directly must return the
     * same two ids in the same order, and the tapped row must start FullSizeCardActivity carrying
     * that club's card.
     */
    @Test fun myClubsAreListedCachedAndOpenTheirCard() {
        val home = openHome()
        TestEnv.waitFor { home.clubs().childCount == 2 }
        assertEquals(listOf("Harbour Rowing Club", "Northside Tennis Club"), home.clubs().rows().flatMap { it.texts() })
        assertEquals(listOf("c1", "c2"), LoadMyClubsUseCaseProvider.get(app).load().map { it.id })
        val card = home.openClub("Northside Tennis Club")
        assertEquals(FullSizeCardActivity::class.java.name, card.component?.className)
        assertEquals("c2", Gson().fromJson(card.getStringExtra("json_card"), MyCard::class.java).club_id)
    }

    @Test fun fullSizeCardDrawsBothSidesAndFlips() {
        val home = openHome()
        TestEnv.waitFor { home.clubs().childCount == 2 }
        val card: FullSizeCardActivity = open(home.openClub("Harbour Rowing Club"))
        val front = card.findViewById<ConstraintLayout>(R.id.cl_card_front_side)
        val back = card.findViewById<ConstraintLayout>(R.id.cl_card_back_side)
        // Both sides fill in asynchronously, so the test waits for texts on each before reading
        // them.
        TestEnv.waitFor { front.texts().isNotEmpty() && back.texts().isNotEmpty() }
        assertEquals(listOf("Harbour Rowing Club", "Bob Member", "1002", "2030-12-31"), front.texts())
        assertEquals(listOf("If found, return to 1 Quay Road"), back.texts())
        // Collects the bitmaps shown by the back side's ImageViews. Decoding any image that is not
        // a QR code throws; runCatching turns that into null and mapNotNull drops it, so exactly
        // one decodable code, reading "1002", must be present.
        val bitmaps = (0 until back.childCount).mapNotNull { ((back.getChildAt(it) as? ImageView)?.drawable as? BitmapDrawable)?.bitmap }
        assertEquals(listOf("1002"), bitmaps.mapNotNull { qr ->   // the QR code drawn from qr_code
            val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
            runCatching { QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels)))).text }.getOrNull()
        })

        val side = card.findViewById<TextView>(R.id.tv_full_screen_card_side)
        assertEquals("Front side", side.text)
        // Tapping the flip area switches the label and shows the back side. The front becomes
        // INVISIBLE, not GONE, so it keeps its place in the layout.
        card.window.decorView.tap(R.id.v_full_size_card_flip_click_place)
        assertEquals("Back side", side.text)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.cv_card_back_side).visibility)
        assertEquals(View.INVISIBLE, card.findViewById<View>(R.id.cv_card_front_side).visibility)
        // Starting from the back, the front's click flips to Front and the back's click flips
        // again, so Back side is shown again at the end.
        front.performClick()   // hidden, but the front's own tap flips too
        back.performClick()
        assertEquals("Back side", side.text)
    }

    @Test fun aWideCodeMatrixKeepsItsHeightInTheBitmap() {
        // A 3x1 matrix with only cell (2,0) set. The bitmap must keep the 3x1 size and paint that
        // cell black.
        val bitmap = from(BitMatrix(3, 1).apply { set(2, 0) })
        assertEquals(listOf(3, 1), listOf(bitmap.width, bitmap.height))
        assertEquals(android.graphics.Color.BLACK, bitmap.getPixel(2, 0))
    }

    @Test fun addingACardByShortcodeOpensItsEditor() {
        val home = openHome()
        // The shortcode must start the editor in the add_new_card flow with the member's data
        // already filled in, and without the flip icon.
        home.addCardByShortcode("BOB456")
        val editorIntent = started()
        assertEquals("add_new_card", editorIntent.getStringExtra("edit_flow_type"))
        val editor: EditCardInfoActivity = open(editorIntent)
        TestEnv.waitFor { editor.findViewById<RecyclerView>(R.id.rv_edit_member_fields).childCount == 7 }
        assertEquals("Robert", editor.field("First name").texts()[1])
        assertEquals(View.GONE, editor.findViewById<View>(R.id.iv_full_size_card_flip).visibility)   // single-sided
    }

    @Test fun cardsPageSearchNarrowsTheList() {
        val home = openHome()
        TestEnv.waitFor { home.clubs().childCount == 2 }
        // The right toolbar icon inside Home's nav host opens the cards page.
        home.findViewById<View>(R.id.nav_host_fragment).tap(R.id.iv_toolbar_right)
        val page: Activity = open(started())
        val list = page.findViewById<RecyclerView>(R.id.rv_cards_list)
        TestEnv.waitFor { list.childCount == 2 }
        // Leading spaces and upper case must still match "Northside Tennis Club". setQuery with
        // submit false changes the text only.
        page.findViewById<SearchView>(R.id.sv_toolbar_search_view).setQuery("  TENNIS", false)
        TestEnv.waitFor { list.childCount == 1 }
        assertEquals("Northside Tennis Club", list.getChildAt(0).findViewById<TextView>(R.id.tv_card_item_name).text)
        list.getChildAt(0).performClick()
        assertEquals("c2", Gson().fromJson(started().getStringExtra("json_card"), MyCard::class.java).club_id)
    }

    /**
     * Camera flow: with CAMERA granted, Take photo must start request 912 with an output URI. The
     * picture is then cropped and saved, the edited name is submitted, and Home must afterwards
     * show a third club whose card carries the new name and a PNG photo.
     */
    @Test fun editorSubmitsAFieldAndACameraPhotoThatTheCardThenShows() {
        val home = openHome()
        home.addCardByShortcode("BOB456")
        val editor: EditCardInfoActivity = open(started())
        TestEnv.waitFor { editor.findViewById<RecyclerView>(R.id.rv_edit_member_fields).childCount == 7 }

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        editor.window.decorView.tap(R.id.btn_edit_card_info_take_photo)
        var camera: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // nextStartedActivityForResult removes what it returns, so each poll keeps its result in
        // camera.
        TestEnv.waitFor { camera = shadowOf(editor).nextStartedActivityForResult; camera != null }
        assertEquals(912, camera!!.requestCode)
        // The camera writes its picture into the file it was handed, then answers OK with no data
        val output = camera!!.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Only the URI's path up to the file name is compared, against the provider authority and
        // its external_files path.
        assertEquals("content://tormelor.idwaiter.provider/external_files/", output.toString().substringBeforeLast('/') + "/")
        // The test writes the JPEG into the external files dir under the URI's last segment, the
        // file that URI is expected to map to.
        File(editor.getExternalFilesDir(""), output.lastPathSegment!!).writeBytes(File("src/main/assets/logo_id_waiter.jpg").readBytes())
        shadowOf(editor).receiveResult(camera!!.intent, Activity.RESULT_OK, null)
        val crop = editor.findViewById<View>(R.id.cl_crop_photo_layout)
        TestEnv.waitFor { crop.visibility == View.VISIBLE }
        // The crop toolbar's right button saves the crop, which closes the layout.
        editor.findViewById<View>(R.id.inc_crop_photo_layout_toolbar).tap(R.id.tv_toolbar_right)
        TestEnv.waitFor { crop.visibility == View.GONE }

        editor.enter("First name", "Robbie")
        editor.window.decorView.tap(R.id.btn_edit_card_info_submit)
        TestEnv.waitFor { dialogText() == "Member updated." }
        closeDialog()
        // Closing the success dialog finishes the editor and leaves no dialog showing.
        assertTrue(editor.isFinishing)
        assertEquals("", dialogText())

        // A new Home is built directly from an intent; it must list three clubs once loading ends.
        val back: HomeActivity = open(Intent(app, HomeActivity::class.java))   // Home again, as Back shows it
        TestEnv.waitFor { back.clubs().childCount == 3 }
        back.openClub("City Library Friends").let { open<FullSizeCardActivity>(it) }.let { card ->
            val front = card.findViewById<ConstraintLayout>(R.id.cl_card_front_side)
            TestEnv.waitFor { "Robbie Member" in front.texts() }
            // The photo URL comes from the json_card extra of the card screen opened for the new
            // club. In any PNG file, bytes 1 to 3 are the ASCII letters of "PNG", which is what
            // the next line reads.
            val photo = Gson().fromJson(card.intent.getStringExtra("json_card"), MyCard::class.java).card.front.photo.imageURL
            // the cropped picture (a PNG) is what the card's photo now points at
            assertEquals("PNG", String(URL(photo).readBytes(), 1, 3))
        }
    }
}
