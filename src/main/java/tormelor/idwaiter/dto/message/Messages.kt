/*
 * One club message as Gson reads it, including read state, sender, sending date and the ids of
 * users who deleted it.
 */
package tormelor.idwaiter.dto.message

import com.google.gson.annotations.SerializedName

data class Messages(
    @SerializedName("_id")
    val _id: String,
    @SerializedName("club_title")
    val club_title: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("read")
    val read: Boolean,
    @SerializedName("sender_id")
    val sender_id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("user_who_delete")
    val user_who_delete: List<String>,
    @SerializedName("sending_date")
    val sending_date: String,
    @SerializedName("club_image_url")
    val club_image_url: String,
    @SerializedName("club_id")
    val club_id: String
){
    /**
     * Gson uses this constructor when one exists, so JSON keys that are absent keep these empty
     * defaults instead of null.
     */
    constructor() : this("", "", "", false, "", "", emptyList(), "", "", "")
}
