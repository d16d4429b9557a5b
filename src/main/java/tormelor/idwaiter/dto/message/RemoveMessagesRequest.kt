/*
 * Request body listing the ids of messages to remove, sent as message_ids.
 */
package tormelor.idwaiter.dto.message

import com.google.gson.annotations.SerializedName

data class RemoveMessagesRequest(
    @SerializedName("message_ids")
    val messageIds: List<String>
)
