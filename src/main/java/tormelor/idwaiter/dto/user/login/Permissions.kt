/*
 * Holds two string lists whose JSON keys contain spaces, which @SerializedName maps for Gson.
 */
package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

data class Permissions(
    @SerializedName("Full administration")
    val fullAdministration: List<String>,
    @SerializedName("Scan cards")
    val scanCards: List<String>)
