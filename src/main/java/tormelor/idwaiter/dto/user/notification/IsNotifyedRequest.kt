/*
 * Gson body holding two independent flags, SMS and push, under is_notifyed_sms and
 * is_notifyed_push keys.
 */
package tormelor.idwaiter.dto.user.notification

import com.google.gson.annotations.SerializedName

data class IsNotifyedRequest(
    @SerializedName("is_notifyed_sms")
    val isNotifyedSms: Boolean,
    @SerializedName("is_notifyed_push")
    val isNotifyedPush: Boolean
)
