/*
 * Caches one GetMyCardUseCase in the companion object, built lazily from
 * IdWaiterControllerProvider's controller on the first get call.
 */
package tormelor.idwaiter.providers.clubs.card

import android.content.Context

import tormelor.idwaiter.domain.clubs.card.GetMyCardUseCase
import tormelor.idwaiter.domain.clubs.card.IGetMyCardUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class GetMyCardUseCaseProvider {
    companion object{
        private var instance : IGetMyCardUseCase? = null
        @JvmStatic
        fun get(context: Context):IGetMyCardUseCase{
            if (instance==null)
                // Locking on the companion object serializes first-time creation, so the Context
                // of whichever thread gets in first is the one used.
                synchronized(this){
                    if (instance==null)
                        instance = GetMyCardUseCase(IdWaiterControllerProvider.get(context))
                }
            return instance!!
        }
    }
}
