/*
 * Wraps the ImageUrl found under the top-level image_url key of a response.
 */
package tormelor.idwaiter.dto.edit_card

import com.google.gson.annotations.SerializedName

data class ImageUrlResponse (
    @SerializedName("image_url")
    val imageUrl: ImageUrl
)
