/*
 * Gson-mapped login reply that pairs the signed-in user with its token.
 */
package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("user")
    val user: IdWaiterUser,
    @SerializedName("token")
    val token: String)
