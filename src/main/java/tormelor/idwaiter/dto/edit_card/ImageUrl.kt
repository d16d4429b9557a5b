/*
 * Gson maps the JSON upload target and download address into this pair.
 */
package tormelor.idwaiter.dto.edit_card

import com.google.gson.annotations.SerializedName

data class ImageUrl(
    @SerializedName("upload_url")
    val uploadUrl: UploadUrl,
    @SerializedName("download_url")
    val downloadUrl: String
)
