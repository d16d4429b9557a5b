/*
 * Names one member of one club, serialized as club_id and member_id.
 */
package tormelor.idwaiter.dto.club.members

import com.google.gson.annotations.SerializedName

data class GetMemberRequest(
    @SerializedName("club_id")
    val clubId: String,
    @SerializedName("member_id")
    val memberId: String
)
