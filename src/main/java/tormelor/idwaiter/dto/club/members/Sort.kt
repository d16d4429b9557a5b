/*
 * Sort setting pairing a string value with an integer type.
 */
package tormelor.idwaiter.dto.club.members

import com.google.gson.annotations.SerializedName

data class Sort(
    @SerializedName("value")
    val value: String,
    @SerializedName("type")
    val type: Int
)
