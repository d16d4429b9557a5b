/*
 * One permission entry: a user email and its list of permission strings, parsed from JSON.
 */
package tormelor.idwaiter.dto.club

import com.google.gson.annotations.SerializedName

data class UsersPermissions(
    @SerializedName("_id") val _id: String,
    @SerializedName("user_email") val user_email: String,
    @SerializedName("permissions") val permissions: List<String>
)
