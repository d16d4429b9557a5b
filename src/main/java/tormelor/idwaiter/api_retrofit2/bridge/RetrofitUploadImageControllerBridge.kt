package tormelor.idwaiter.api_retrofit2.bridge

import tormelor.idwaiter.api.controllers.UploadImageController
import tormelor.idwaiter.api.exceptions.UnauthorizedException
import tormelor.idwaiter.api_retrofit2.controllers.RetrofitUploadImageController
import tormelor.idwaiter.api_retrofit2.exception.ExceptionHelper
import tormelor.idwaiter.api_retrofit2.exception.RequestFailedException
import tormelor.idwaiter.dto.edit_card.ImageUrlResponse

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class RetrofitUploadImageControllerBridge(private val origin: RetrofitUploadImageController)
    : UploadImageController {

    companion object {
        const val MULTIPART_FORM_DATA: String = "multipart/form-data"
    }

    /**
     * Returns true on a 2xx reply; a 401 and every other failure throw, so false is never
     * returned.
     */
    override fun uploadImage(pathToFile: String, responseEntity: ImageUrlResponse): Boolean {
        try {
            val file = File(pathToFile)
            val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), file)
            val filePart: MultipartBody.Part = MultipartBody
                .Part.createFormData("file", file.name, requestFile)

            val body = HashMap<String, RequestBody>()
            // Field names and values pass through unchanged; an empty fields map sends only the
            // file part.
            createRequestBodyMap(body, responseEntity.imageUrl.uploadUrl.fields)

            val url = responseEntity.imageUrl.uploadUrl.url
            val response = origin.uploadImageToServer(url, body, filePart).execute()
            when {
                response.isSuccessful -> return response.isSuccessful
                response.code() == HttpURLConnection.HTTP_UNAUTHORIZED ->
                    throw UnauthorizedException(ExceptionHelper.toErrorString(response))
                else -> throw RequestFailedException(response)
            }
        } catch (e: IOException) {
            throw RuntimeException(e) } }

    /**
     * Fills the caller's map in place rather than returning a new one.
     */
    private fun createRequestBodyMap(bodyMap: HashMap<String, RequestBody>,
                                     fields: HashMap<String, String>) {
        for ((key, value) in fields) {
            bodyMap[key] = createRequestBody(value) } }

    private fun createRequestBody(value: String): RequestBody {
        // Each field value is sent as its own part whose content type is multipart/form-data.
        return RequestBody.create(MediaType
            .parse(MULTIPART_FORM_DATA), value) }
}
