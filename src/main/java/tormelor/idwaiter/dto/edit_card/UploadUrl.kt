/*
 * Holds an upload address plus a string map that Gson fills from the JSON fields object.
 */
package tormelor.idwaiter.dto.edit_card

import com.google.gson.annotations.SerializedName

import java.util.HashMap

data class UploadUrl(
    @SerializedName("url")
    val url: String,
    @SerializedName("fields")
    val fields: HashMap<String, String>
)
