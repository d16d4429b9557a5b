/*
 * Fetches an image-upload link by delegating straight to the controller and returning its
 * ImageUrlResponse unchanged.
 */
package tormelor.idwaiter.domain.edit_card

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.edit_card.ImageUrlResponse

class GetLinkForUploadImageUseCase(private val controller: IdWaiterController)
    : IGetLinkForUploadImageUseCase {
    override fun get(): ImageUrlResponse {
        return controller.getLinkForUploadImage()
    }
}
