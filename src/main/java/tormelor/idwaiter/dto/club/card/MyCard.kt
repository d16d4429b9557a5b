/*
 * Wraps one card with its club id, name, description and group, as Gson reads them from JSON keys.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class MyCard(
    @SerializedName("card") val card: Card,
    @SerializedName("club_id") val club_id: String,
    @SerializedName("description") val description: String,
    @SerializedName("name") val name: String,
    @SerializedName("group") val group: String,
    @SerializedName("id") val id: String
)
