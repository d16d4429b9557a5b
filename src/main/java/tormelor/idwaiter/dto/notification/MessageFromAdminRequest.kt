/*
 * Gson request body for an admin's message to a club; clubId is sent under the key club_id.
 */
package tormelor.idwaiter.dto.notification

import com.google.gson.annotations.SerializedName

data class MessageFromAdminRequest(
    @SerializedName("club_id")
    val clubId: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("group")
    val group: String
)
