/*
 * Gson-mapped reply to a shortcode login, giving the club id, member id, token and user details.
 */
package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

class LoginWithShortcodeResponse(
    @SerializedName("club_id")
    val clubId: String,
    @SerializedName("member_id")
    val memberId: String,
    @SerializedName("token")
    val token: String,
    @SerializedName("user") val user: UserFromShortcode
)
