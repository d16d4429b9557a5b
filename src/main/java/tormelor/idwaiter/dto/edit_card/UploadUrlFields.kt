/*
 * Gives each expected upload field its own string property; SerializedName ties the Kotlin names
 * to JSON keys such as Content-Type and AWSAccessKeyId.
 */
package tormelor.idwaiter.dto.edit_card

import com.google.gson.annotations.SerializedName

data class UploadUrlFields (
    @SerializedName("acl")
    val acl: String,

    @SerializedName("Content-Type")
    val contentType: String,

    @SerializedName("key")
    val key: String,

    @SerializedName("AWSAccessKeyId")
    val aWSAccessKeyId: String,

    @SerializedName("policy")
    val policy: String,

    @SerializedName("signature")
    val signature: String
)
