/*
 * Whole card as read by Gson: an orientation flag, a Front, a Back and a double_side flag.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class Card (

	@SerializedName("portrait") val portrait : Boolean,
	@SerializedName("front") val front : Front,
	@SerializedName("back") val back : Back,
	@SerializedName("double_side") val double_side : Boolean
)
