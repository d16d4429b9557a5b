/*
 * Lazily creates and caches one GetLinkForUploadImageUseCase, wired to the controller from
 * IdWaiterControllerProvider, and returns it on every call.
 */
package tormelor.idwaiter.providers.edit_card

import android.content.Context

import tormelor.idwaiter.domain.edit_card.GetLinkForUploadImageUseCase
import tormelor.idwaiter.domain.edit_card.IGetLinkForUploadImageUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class GetLinkForUploadImageUseCaseProvider {
    companion object {
        private var instance: IGetLinkForUploadImageUseCase? = null

        @JvmStatic
        fun get(context: Context): IGetLinkForUploadImageUseCase {
            if (instance == null)
                synchronized(this) {
                    if (instance == null)
                        instance = GetLinkForUploadImageUseCase(IdWaiterControllerProvider.get(context))
                }
            return instance!!
        }
    }
}
