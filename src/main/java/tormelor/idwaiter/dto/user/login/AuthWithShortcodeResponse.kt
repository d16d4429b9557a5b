/*
 * Gson-mapped response giving club and member IDs, read from club_id and member_id.
 */
package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

data class AuthWithShortcodeResponse (
    @SerializedName("club_id")
    val clubId: String,
    @SerializedName("member_id")
    val memberId: String
    )
