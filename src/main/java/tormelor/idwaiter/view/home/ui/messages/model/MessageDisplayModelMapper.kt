/*
 * Groups messages by local calendar day and flattens each group into display models: a DATE_DM
 * model for the first message of a day and MESSAGE_DM models for the rest. The day map is kept
 * between calls, so pages must arrive in order, and a reset clears it. Each call returns only the
 * models for its own messages, so later pages do not repeat a day header.
 */
package tormelor.idwaiter.view.home.ui.messages.model

import tormelor.idwaiter.dto.message.Messages
import tormelor.idwaiter.view.home.ui.messages.view.dm.IMessageDisplayModel
import tormelor.idwaiter.view.home.ui.messages.view.dm.MessageDisplayModel
import tormelor.idwaiter.view.home.ui.messages.view.dm.MessageDisplayModelType

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

class MessageDisplayModelMapper: IMessageDisplayModelMapper {

    /**
     * Sending dates are parsed as UTC text such as "2023.05.01 14:30:00"; the time zone is set
     * again before every parse.
     */
    private val sendingDateFormat: DateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ENGLISH)
    /**
     * Uses the device's default locale and time zone, so the day label and the grouping follow
     * local time.
     */
    private val displayDateFormat: SimpleDateFormat = SimpleDateFormat("MMMM d")
    /**
     * Insertion order keeps the day groups in the order their first message arrived.
     */
    private val messagesMap: LinkedHashMap<String, MutableList<Messages>> = LinkedHashMap()

    override fun map(messages: List<Messages>, isReset: Boolean): List<IMessageDisplayModel> {
        val listDisplayModels: MutableList<IMessageDisplayModel> = mutableListOf()
        if (isReset) {
            messagesMap.clear()
        }
        messages.forEach {
            var parsedSendingDate: Date? = null
            try {
                sendingDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                parsedSendingDate = sendingDateFormat.parse(it.sending_date)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            displayDateFormat.timeZone = TimeZone.getDefault()
            // A message whose date fails to parse gets no label and falls into one shared group
            // with the other unparseable messages.
            val formattedSendingDate: String = parsedSendingDate?.let { date -> displayDateFormat.format(date) }.orEmpty()
            if (messagesMap.containsKey(formattedSendingDate)) {
                messagesMap[formattedSendingDate]!!.add(it)
            } else {
                messagesMap[formattedSendingDate] = mutableListOf(it)
            }
        }
        // Example: page 1 gives day A [m1, m2], and page 2 gives m3 on day A and m4 on day B; the
        // map becomes A:[m1, m2, m3], B:[m4], and after filtering the call returns m3 as
        // MESSAGE_DM and m4 as DATE_DM.
        messagesMap.forEach { e ->
            e.value.forEach {
                if (e.value.indexOf(it) == 0) {
                    listDisplayModels.add(
                        MessageDisplayModel(
                            MessageDisplayModelType.DATE_DM,
                            e.key,
                            it
                        )
                    )
                } else {
                    listDisplayModels.add(
                        MessageDisplayModel(
                            MessageDisplayModelType.MESSAGE_DM,
                            e.key,
                            it
                        )
                    )
                }
            }
        }

        // Only the models of the messages passed in this call are returned
        return listDisplayModels.filter { model -> messages.any { it === model.getOrigin() } }
    }
}
