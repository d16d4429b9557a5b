/*
 * Text styling fields read by Gson from JSON, with bold, underline and italic as booleans.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class Font (

	@SerializedName("bold") val bold : Boolean,
	@SerializedName("underline") val underline : Boolean,
	@SerializedName("fontName") val fontName : String,
	@SerializedName("color") val color : String,
	@SerializedName("italic") val italic : Boolean,
	@SerializedName("fontSize") val fontSize : String
)
