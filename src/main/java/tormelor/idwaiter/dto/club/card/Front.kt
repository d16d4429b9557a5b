/*
 * Front face of a card, read by Gson, with the same keys and fields as Back through CardSide.
 */
package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

data class Front (
	@SerializedName("labels") override val labels : List<Label>,
	@SerializedName("mergeFields") override val mergeFields : List<MergeFields>,
	@SerializedName("multiLabels") override val multiLabels : List<MultiLabels>,
	@SerializedName("backgroungImageURL") override val backgroungImageURL : String,
	@SerializedName("qr") override val qr : Qr,
	@SerializedName("images") override val images : List<Images>,
	@SerializedName("photo") override val photo : Photo
):CardSide
