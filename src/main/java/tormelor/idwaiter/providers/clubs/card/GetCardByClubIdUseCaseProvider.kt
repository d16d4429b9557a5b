/*
 * Lazily builds one shared GetCardByClubIdUseCase over the controller from
 * IdWaiterControllerProvider and hands that same object to every caller.
 */
package tormelor.idwaiter.providers.clubs.card

import android.content.Context

import tormelor.idwaiter.domain.clubs.card.GetCardByClubIdUseCase
import tormelor.idwaiter.domain.clubs.card.IGetCardByClubIdUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class GetCardByClubIdUseCaseProvider {
    companion object{
        private var instance : IGetCardByClubIdUseCase? = null
        @JvmStatic
        fun get(context: Context):IGetCardByClubIdUseCase{
            if (instance==null)
                synchronized(this){
                    // Rechecked under the lock so two threads that both passed the outer check
                    // don't each build a use case.
                    if (instance==null)
                        instance = GetCardByClubIdUseCase(IdWaiterControllerProvider.get(context))
                }
            return instance!!
        }
    }
}
