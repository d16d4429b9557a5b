package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

/*
Qr код конструктора
* */

data class Qr(
    @SerializedName("id")
    override val id: String ,
    @SerializedName("origin")
    override val origin: Origin ,
    @SerializedName("size")
    override val size: Size ,
    @SerializedName("imageURL")
    override val imageURL: String ,
    @SerializedName("position")
    override val position: Int ,
    @SerializedName("qr_code")
    val qr_code: Int
) : ImageRes
