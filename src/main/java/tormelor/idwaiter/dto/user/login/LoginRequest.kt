/*
 * Gson request body that carries the email and password sent to log in.
 */
package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String)
