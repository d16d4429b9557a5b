/*
 * Gson request body that sends a token for logging in by token.
 */
package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

data class LoginByTokenRequest (
    @SerializedName("token")
    val token: String
)
