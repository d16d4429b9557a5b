/*
 * Holds a single text element of a card, with its placement, font and text, mapped from JSON by
 * Gson.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class Label(
    @SerializedName("id") override val id: String,
    @SerializedName("origin") override val origin: Origin,
    @SerializedName("position") override val position: Int,
    @SerializedName("font") override val font: Font,
    @SerializedName("text") override val text: String
) : TextRes
