/*
 * Gson wrapper that reads the JSON "member" object into a ClubMember.
 */
package tormelor.idwaiter.dto.user.member

import com.google.gson.annotations.SerializedName

data class MemberResponse(
    @SerializedName("member")
    val member:ClubMember)
