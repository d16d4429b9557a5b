/*
 * Gson request body holding only the email for a password reset.
 */
package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
    @SerializedName("email")
    val email: String)
