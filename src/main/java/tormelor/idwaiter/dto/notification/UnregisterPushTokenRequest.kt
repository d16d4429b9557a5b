/*
 * Gson request body that unregisters a push token by its value.
 */
package tormelor.idwaiter.dto.notification

import com.google.gson.annotations.SerializedName

class UnregisterPushTokenRequest(
    @SerializedName("token")
    val token: String
)
