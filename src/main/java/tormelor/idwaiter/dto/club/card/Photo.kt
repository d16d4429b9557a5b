package tormelor.idwaiter.dto.club.card

import com.google.gson.annotations.SerializedName

/*
* Фотографии с заднего фона конструктора (различные стикеры, лого, фоновое изображение)
* */

data class Photo(
    @SerializedName("id")
    override val id: String ,
    @SerializedName("origin")
    override val origin: Origin ,
    @SerializedName("size")
    override val size: Size ,
    @SerializedName("imageURL")
    override var imageURL: String ,
    @SerializedName("position")
    override val position: Int
) : ImageRes
