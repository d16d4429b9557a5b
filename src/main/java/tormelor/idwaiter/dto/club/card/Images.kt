/*
 * Holds one image placed on a club card, filled by Gson from the JSON keys named in its
 * annotations.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class Images(
    @SerializedName("id")
    override val id: String,
    @SerializedName("origin")
    override val origin: Origin,
    @SerializedName("size")
    override val size: Size,
    @SerializedName("imageURL")
    override val imageURL: String,
    @SerializedName("position")
    override val position: Int
): ImageRes
