/*
 * Gson user object for registration: callers must give only email and password, while id,
 * email_is_verify, status and permissions take their defaults and are still serialized.
 */
package tormelor.idwaiter.dto.user.register

import com.google.gson.annotations.SerializedName

data class RegisterUser(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,

    @SerializedName("id") val id: String = "",
    @SerializedName("email_is_verify") val email_is_verify: Boolean = false,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("permissions") val permissions: Int = 0,
)
