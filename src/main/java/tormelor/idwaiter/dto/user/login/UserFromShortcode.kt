package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

/**
 * The imageURL property is filled from the JSON key "imageURL". Renaming the Kotlin property is
 * safe because Gson reads the annotation.
 */
class UserFromShortcode(
    @SerializedName("id")
    val id: String,
    @SerializedName("imageURL")
    val imageURL: String,
    @SerializedName("fullName")
    val fullName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("email_is_verify")
    val emailIsVerify: Boolean,
    @SerializedName("webPage")
    val webPage: String
) {
}
