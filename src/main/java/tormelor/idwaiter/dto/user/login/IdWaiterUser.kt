/*
 * Gson-mapped user profile where every property is nullable, so any key missing from the JSON
 * leaves that value null.
 */
package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

data class IdWaiterUser(
    @SerializedName("imageURL")
    val imageURL: String?,
    @SerializedName("fullName")
    val fullName: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("phone")
    val phone: String?,
    @SerializedName("email_is_verify")
    val emailIsVerify: Boolean?,
    @SerializedName("phone_is_verify")
    val phoneIsVerify: Boolean?,
    @SerializedName("webPage")
    val webPage: String?,
    @SerializedName("stripe_customer_id")
    val stripeCustomerId: String?,
    @SerializedName("coupon_code")
    val couponCode: String?,
    @SerializedName("short_code")
    val shortCode: String?,
    @SerializedName("short_code_sending_time")
    val shortCodeSendingTime: String?,
    @SerializedName("balance")
    val balance: Double?,
    @SerializedName("is_notifyed_push")
    var isNotifyedPush: Boolean?,
    @SerializedName("is_notifyed_sms")
    var isNotifyedSms: Boolean?,
    @SerializedName("system_admin")
    val systemAdmin: Boolean?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("permissions")
    val permissions: Permissions?,
    var userPermissions: Int?
)
