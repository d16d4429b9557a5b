/*
 * One named, typed member field with compute flags and a rule; permanent and value can be changed,
 * and Gson reads a number in value as Double.
 */
package tormelor.idwaiter.dto.user.member

import com.google.gson.annotations.SerializedName

data class Field(
    @SerializedName("permanent")
    var permanent: Boolean,
    @SerializedName("compute")
    val compute: Boolean,
    @SerializedName("compute_rule")
    val compute_rule: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("value")
    var value: Any?
)
