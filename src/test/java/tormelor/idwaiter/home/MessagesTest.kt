/*
 * Tests the Messages tab against the seeded messages in three ways: paging and date headers
 * through the RecyclerView, deletion in edit mode, and MessageDisplayModelMapper called directly.
 * openMessages opens Home as if from a message push and waits until the list has rows. row()
 * scrolls to a position before reading it, because RecyclerView only binds holders for laid-out
 * positions.
 */
package tormelor.idwaiter.home

import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tormelor.idwaiter.R
import tormelor.idwaiter.TestEnv
import tormelor.idwaiter.dto.message.Messages
import tormelor.idwaiter.providers.message.GetMyMessagesUseCaseProvider
import tormelor.idwaiter.providers.message.LastViewedMessageDateRepositoryProvider
import tormelor.idwaiter.view.home.root.HomeActivity
import tormelor.idwaiter.view.home.ui.messages.MessagesFragment
import tormelor.idwaiter.view.home.ui.messages.model.MessageDisplayModelMapper
import tormelor.idwaiter.view.home.ui.messages.view.dm.MessageDisplayModelType.DATE_DM
import tormelor.idwaiter.view.home.ui.messages.view.dm.MessageDisplayModelType.MESSAGE_DM
import java.util.TimeZone

/**
 * The Messages tab (issue 8), signed in as the seeded member: 65 messages five hours apart, the
 * newest on 2025.03.20 18:30 UTC.
 */
@RunWith(RobolectricTestRunner::class)
class MessagesTest {
    private lateinit var home: HomeActivity

    @Before fun setUp() {
        TestEnv.setUp()
        // The rendered dates depend on the default time zone, so it is pinned after the shared
        // set-up.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After fun tearDown() = TestEnv.tearDown()

    @Test fun messagesTabShowsTheNewestPageUnderDates() {
        val list = openMessages()
        // 51 shows the first page stops at 50 rows even though 65 messages exist.
        assertEquals(51, list.adapter!!.itemCount)   // 50 messages and the loading row
        val first = row(list, 0)
        assertEquals("March 20", first.text(R.id.tv_message_item_date))
        assertEquals("Harbour Rowing Club", first.text(R.id.tv_message_item_name))
        assertEquals("Training moved to 7 am tomorrow.", first.text(R.id.tv_message_item_message))
        // Row 1 falls on the same date as row 0, so its date label is hidden; only the first
        // message of a date shows it.
        assertEquals(View.GONE, row(list, 1).findViewById<View>(R.id.tv_message_item_date).visibility)
        assertEquals("Northside Tennis Club", row(list, 1).text(R.id.tv_message_item_name))
        // Opening the tab stores the newest message's sending date as the last viewed one.
        assertEquals("2025.03.20 18:30:00", LastViewedMessageDateRepositoryProvider.get(app).load())
        assertEquals("Messages", home.tab(R.id.navigation_messages).title)
    }

    @Test fun chosenMessagesAreDeletedAndCancelLeavesEditMode() {
        var list = openMessages()
        val screen = home.shown().requireView()
        val edit = screen.findViewById<View>(R.id.ll_edit_messages)
        // The toolbar's right icon enters edit mode: the edit bar and a checkbox on each row show,
        // and remove stays disabled until a row is chosen.
        screen.tap(R.id.iv_inc_nav_fragments_toolbar_right)
        assertEquals(View.VISIBLE, edit.visibility)
        assertEquals(View.VISIBLE, box(list, 0).visibility)
        assertFalse(screen.findViewById<View>(R.id.tv_edit_messages_remove).isEnabled)
        screen.tap(R.id.tv_edit_messages_cancel)
        assertEquals(View.GONE, edit.visibility)
        assertEquals(View.GONE, box(list, 0).visibility)

        screen.tap(R.id.iv_inc_nav_fragments_toolbar_right)
        box(list, 0).performClick()
        box(list, 1).performClick()
        screen.tap(R.id.tv_edit_messages_remove)
        assertEquals(View.GONE, edit.visibility)
        // Two rows were removed, so 65 − 2 = 63 remain; reading with a limit of 100 covers them
        // all.
        assertEquals(63, inBackground { GetMyMessagesUseCaseProvider.get(app).get(0, 100).messages.size })

        // Leaving for ID Cards and coming back reloads the list, so row 0 is now the next message
        // still on that date, under the same header.
        home.select(R.id.navigation_id_cards)
        list = openMessagesTab()
        assertEquals("March 20", row(list, 0).text(R.id.tv_message_item_date))
        assertEquals("Club night on Friday!", row(list, 0).text(R.id.tv_message_item_message))
    }

    @Test fun scrollingAppendsTheNextPageAndStopsAfterTheLast() {
        val list = openMessages()
        // Scrolling to position 50, the loading row, requests the second page: 50 + 15 = 65 rows
        // and no loading row.
        list.scrollToPosition(50)
        TestEnv.waitFor { list.adapter!!.itemCount == 65 }
        // Scrolling to the end again must not add rows, since no further page exists.
        list.scrollToPosition(64)
        TestEnv.idle()
        assertEquals(65, list.adapter!!.itemCount)
        assertEquals("Training moved to 7 am tomorrow.", row(list, 64).text(R.id.tv_message_item_message))
    }

    @Test fun eachDateHeadsOnlyItsFirstMessageAcrossPages() {
        TestEnv.signIn(MEMBER, MEMBER_PASSWORD)
        val messages = GetMyMessagesUseCaseProvider.get(app)
        // Both pages are fetched in one executor task, at offsets 0 and 50 with a page size of 50.
        val (page1, page2) = inBackground { messages.get(0, 50).messages to messages.get(50, 50).messages }
        val mapper = MessageDisplayModelMapper()
        // true marks a first page. page2 is mapped with false, so a date already headed on page 1
        // gets no second header.
        val rows = mapper.map(page1, true) + mapper.map(page2, false)

        assertEquals(65, rows.size)
        // The distinct dates in order equal the header rows' dates, so each date gets exactly one
        // header.
        assertEquals(rows.map { it.getDate() }.distinct(), rows.filter { it.type == DATE_DM }.map { it.getDate() })
        // March 10 runs over the page break: its rows on page 2 get no second header
        assertEquals("March 10" to MESSAGE_DM, rows[50].getDate() to rows[50].type)
        assertEquals("March 10", rows[49].getDate())
        // Mapped as a first page, the same page 2 does start with a header, which shows the flag
        // decides it.
        assertEquals(DATE_DM, mapper.map(page2, true).first().type)
    }

    /** A message without a readable sending date is listed under an empty date, on whichever page it comes. */
    @Test fun messagesWithoutSendingDateAreListed() {
        val mapper = MessageDisplayModelMapper()
        // A default Messages() has no sending date. It still gets a header row of its own, with an
        // empty date.
        val rows = mapper.map(listOf(Messages(), Messages().copy(_id = "m2", sending_date = "2025.03.20 18:30:00")), true)
        assertEquals(listOf("" to DATE_DM, "March 20" to DATE_DM), rows.map { it.getDate() to it.type })
        assertEquals("", rows[0].getSendingDate())
        val later = Messages().copy(_id = "m3")
        // On a later page, the undated message maps to a single row whose origin is that same
        // message.
        assertEquals(listOf(later), mapper.map(listOf(later), false).map { it.getOrigin() })
    }

    private fun openMessages(): RecyclerView {
        home = openHome(type = "message")
        return openMessagesTab()
    }

    private fun openMessagesTab(): RecyclerView {
        // Select only when needed, because opening from a message push may already show Messages.
        if (home.shown() !is MessagesFragment) home.select(R.id.navigation_messages)
        assertTrue(home.shown() is MessagesFragment)
        val list = home.shown().requireView().findViewById<RecyclerView>(R.id.rv_messages)
        // Waits until the adapter has any item at all.
        TestEnv.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    /**
     * scrollToPosition plus idle lays the position out, so findViewHolderForAdapterPosition is
     * non-null; the !! fails otherwise.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        TestEnv.idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The checkbox in the row that marks a message for removal.
     */
    private fun box(list: RecyclerView, position: Int): CheckBox = row(list, position).findViewById(R.id.cb_message_item_remove)
}
