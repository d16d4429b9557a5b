/*
 * Gson request body that registers a push token; application_type is "Android" unless the caller
 * passes another value.
 */
package tormelor.idwaiter.dto.notification

import com.google.gson.annotations.SerializedName

class RegisterPushTokenRequest(
    @SerializedName("token")
    val token: String,
    @SerializedName("application_type")
    val applicationType:String = "Android",
)
