/*
 * Wraps one message row or date row for the list. Message getters read from origin, getDate
 * returns the stored date, and two plain flags record whether the row may be selected and whether
 * it is selected. The sending time is parsed as UTC text and shown in the device's time zone.
 */
package tormelor.idwaiter.view.home.ui.messages.view.dm

import tormelor.idwaiter.dto.message.Messages

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class MessageDisplayModel(
    override var type: MessageDisplayModelType,
    private val date: String? = null,
    private val origin: Messages? = null
) : IMessageDisplayModel {
    private var selected = false
    private var selectable = false

    private val sendingDateFormat: DateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ENGLISH)
    private val displayDateFormat = SimpleDateFormat("E, MMMM d, HH:mm")

    /**
     * These getters throw NullPointerException when origin was not given, so only rows built with
     * a message may call them.
     */
    override fun getImageURL() = origin!!.club_image_url
    override fun getClubName() = origin!!.club_title
    override fun getSendingDate() = getUserFriendlyDateFormat()
    override fun getText() = origin!!.text
    override fun getDate(): String? = date
    override fun getOrigin(): Messages? = origin
    override fun isSelectable() = selectable
    override fun isSelected() = selected

    override fun allowSelection() {
        selectable = true
    }

    override fun forbidSelection() {
        selectable = false
    }

    override fun unselect() {
        selected = false
    }

    override fun inverseSelection() {
        selected = !selected
    }

    private fun getUserFriendlyDateFormat(): String {
        var date: Date? = null
        try {
            // The source text is read as UTC and formatted in the device's default zone, so the
            // hour shown follows the user's clock.
            sendingDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            date = sendingDateFormat.parse(origin!!.sending_date)
            displayDateFormat.timeZone = TimeZone.getDefault()
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // If parsing fails, date stays null and the text is empty.
        return date?.let { displayDateFormat.format(it) }.orEmpty()
    }
}
