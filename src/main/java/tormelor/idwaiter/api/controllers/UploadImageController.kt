package tormelor.idwaiter.api.controllers

import tormelor.idwaiter.dto.edit_card.ImageUrlResponse

/**
 * Uploads an image file to the upload link the server handed out.
 */
interface UploadImageController {
    /**
     * The target link comes from getLinkForUploadImage; the outcome is a Boolean.
     */
    fun uploadImage(pathToFile: String, responseEntity: ImageUrlResponse): Boolean
}
