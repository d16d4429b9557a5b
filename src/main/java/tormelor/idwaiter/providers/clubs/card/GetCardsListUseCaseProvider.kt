/*
 * Hands out one IGetCardListUseCase for the whole process, created on the first call from the
 * controller that IdWaiterControllerProvider returns for that call's Context.
 */
package tormelor.idwaiter.providers.clubs.card

import android.content.Context

import tormelor.idwaiter.domain.clubs.card.GetCardListUseCase
import tormelor.idwaiter.domain.clubs.card.IGetCardListUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class GetCardsListUseCaseProvider {
    companion object{
        private var instance : IGetCardListUseCase? = null
        @JvmStatic
        fun get(context: Context): IGetCardListUseCase {
            if (instance==null)
                synchronized(this){
                    if (instance==null)
                        instance = GetCardListUseCase(IdWaiterControllerProvider.get(context))
                }
            return instance!!
        }
    }
}
