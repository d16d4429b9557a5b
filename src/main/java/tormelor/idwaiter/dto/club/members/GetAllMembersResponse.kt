/*
 * Gson-mapped reply holding a list of ClubMember entries and an integer count.
 */
package tormelor.idwaiter.dto.club.members

import com.google.gson.annotations.SerializedName
import tormelor.idwaiter.dto.user.member.ClubMember

data class GetAllMembersResponse(
    @SerializedName("members")
    val members: List<ClubMember>,
    @SerializedName("count")
    val count: Int
)
