/*
 * Club member that maps the JSON keys club_id, id and fields onto matching properties.
 */
package tormelor.idwaiter.dto.user.member

import com.google.gson.annotations.SerializedName

data class ClubMember(
    @SerializedName("club_id")
    val club_id: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("fields")
    val fields: List<Field>)
