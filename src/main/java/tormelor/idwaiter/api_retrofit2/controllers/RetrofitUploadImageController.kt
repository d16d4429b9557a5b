/*
 * Declares a multipart POST whose target comes from the url argument, so an absolute url replaces
 * the base URL. Text fields go in the part map and the image goes in one file part.
 */
package tormelor.idwaiter.api_retrofit2.controllers

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

interface RetrofitUploadImageController {


    // - - - - - - - - - - - - - - - - - Загрузка изображения на сервер - - - - - - - - - - - - - - - - -
    @Multipart
    @POST
    fun uploadImageToServer(
            @Url url: String,
            @PartMap body: Map<String, @JvmSuppressWildcards RequestBody>,
            @Part file: MultipartBody.Part
    ): Call<Unit>
}
