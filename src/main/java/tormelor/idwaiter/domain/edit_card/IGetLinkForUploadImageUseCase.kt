/*
 * Contract for obtaining an image-upload link as an ImageUrlResponse.
 */
package tormelor.idwaiter.domain.edit_card

import tormelor.idwaiter.dto.edit_card.ImageUrlResponse

interface IGetLinkForUploadImageUseCase {
    fun get(): ImageUrlResponse
}
