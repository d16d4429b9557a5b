/*
 * Wraps an UploadImageController in the same way: uploadImage is delegated to origin and its
 * Boolean is returned unchanged. A thrown Exception that the validator classifies as a
 * connectivity failure becomes an InternetUnreachableException with exceptionMessage, and anything
 * else is rethrown as is.
 */
package tormelor.idwaiter.domain.internet

import tormelor.idwaiter.api.controllers.UploadImageController
import tormelor.idwaiter.api_retrofit2.exception.InternetUnreachableException
import tormelor.idwaiter.dto.edit_card.ImageUrlResponse

class CheckInternetAvailabilityRetrofitUploadImageControllerBridge(
    private val origin: UploadImageController,
    private val exceptionValidation: INetworkExceptionValidation,
    private val exceptionMessage: String
): UploadImageController {
    override fun uploadImage(pathToFile: String, responseEntity: ImageUrlResponse): Boolean {
        try {
            return origin.uploadImage(pathToFile, responseEntity)
        } catch (e: Exception) {
            throw if(exceptionValidation.isInternetUnreachableException(e)) {
                InternetUnreachableException(exceptionMessage)
            } else {
                e
            }
        }
    }
}
