/*
 * Wraps the list of Messages found under the messages key of a response.
 */
package tormelor.idwaiter.dto.message

import com.google.gson.annotations.SerializedName

data class MessagesResponse(
    @SerializedName("messages")
    val messages: List<Messages>
)
