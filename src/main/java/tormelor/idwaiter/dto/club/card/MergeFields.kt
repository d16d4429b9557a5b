/*
 * Describes a card text element that carries a field name and type beside the shared placement,
 * font and text.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class MergeFields(
    @SerializedName("id") override val id: String,
    @SerializedName("origin") override val origin: Origin,
    @SerializedName("position") override val position: Int,
    @SerializedName("font") override val font: Font,
    @SerializedName("text") override val text: String,
    @SerializedName("name") val name: String,
    @SerializedName("type") val type: String
) : TextRes
