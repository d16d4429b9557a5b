/*
 * Keeps a single GetMyCardByMemberIdUseCase built on first request; the outer null check skips
 * locking once it exists, and the locked inner check lets only one thread construct it.
 */
package tormelor.idwaiter.providers.clubs.card

import android.content.Context

import tormelor.idwaiter.domain.clubs.card.GetMyCardByMemberIdUseCase
import tormelor.idwaiter.domain.clubs.card.IGetMyCardByMemberIdUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class GetMyCardByMemberIdUseCaseProvider {
    companion object{
        private var instance : IGetMyCardByMemberIdUseCase? = null
        @JvmStatic
        fun get(context: Context): IGetMyCardByMemberIdUseCase {
            if (instance==null)
                synchronized(this){
                    if (instance==null)
                        instance = GetMyCardByMemberIdUseCase(IdWaiterControllerProvider.get(context))
                }
            // By here instance has been assigned, either earlier or inside the block.
            return instance!!
        }
    }
}
