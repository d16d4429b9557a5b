/*
 * Gson request body for a password change, sending both password1 and password2.
 */
package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("password1")
    val password1: String,
    @SerializedName("password2")
    val password2: String
)
