/*
 * Wrapper that Gson fills from a JSON object whose cards key holds MyCard entries.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class CardsList (
	@SerializedName("cards") val cards : List<MyCard>
)
