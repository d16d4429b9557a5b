/*
 * Left and top offsets, as doubles, that place a card element.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class Origin(
    @SerializedName("left")
    val left: Double,
    @SerializedName("top")
    val top: Double
)
