/*
 * Describes a card text element that, unlike Label, also carries its own size alongside origin,
 * position, font and text.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class MultiLabels(
    @SerializedName("id") override val id: String,
    @SerializedName("origin") override val origin: Origin,
    @SerializedName("position") override val position: Int,
    @SerializedName("font") override val font: Font,
    @SerializedName("text") override val text: String,
    @SerializedName("size") val size: Size
) : TextRes
