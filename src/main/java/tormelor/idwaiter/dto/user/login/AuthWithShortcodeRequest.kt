/*
 * Gson request body carrying a shortcode under the key shortcode.
 */
package tormelor.idwaiter.dto.user.login

import com.google.gson.annotations.SerializedName

data class AuthWithShortcodeRequest(@SerializedName("shortcode") val shortcode: String)
