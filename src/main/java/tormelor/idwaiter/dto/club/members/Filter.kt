/*
 * Member-list filter criteria that Gson maps to JSON keys spelled exactly like the property names.
 */
package tormelor.idwaiter.dto.club.members

import com.google.gson.annotations.SerializedName

/**
 * statuses and groups are lists, while statuses_expired, statuses_activate and card_type each hold
 * one string.
 */
data class Filter(
    @SerializedName("statuses")
    val statuses: List<String>,
    @SerializedName("statuses_expired")
    val statuses_expired: String,
    @SerializedName("statuses_activate")
    val statuses_activate: String,
    @SerializedName("groups")
    val groups: List<String>,
    @SerializedName("card_type")
    val card_type: String
)
