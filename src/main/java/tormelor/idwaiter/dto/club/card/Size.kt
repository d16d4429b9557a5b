/*
 * Width and height pair, read and written by Gson under those keys.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class Size(
    @SerializedName("width")
    val width: Double,
    @SerializedName("height")
    val height: Double
)
