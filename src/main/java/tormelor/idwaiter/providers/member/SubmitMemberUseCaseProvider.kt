/*
 * Lazily creates one SubmitMemberUseCase over the IdWaiter controller and returns that instance
 * from every get call; the context is read only on the first call.
 */
package tormelor.idwaiter.providers.member

import android.content.Context

import tormelor.idwaiter.domain.member.ISubmitMemberUseCase
import tormelor.idwaiter.domain.member.SubmitMemberUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class SubmitMemberUseCaseProvider {
    companion object {
        private var instance: ISubmitMemberUseCase? = null

        @JvmStatic fun get(context: Context): ISubmitMemberUseCase {
            if (instance == null){
                // The lock keeps concurrent first callers from each constructing their own use
                // case.
                synchronized(this){
                    if (instance == null){
                        instance = SubmitMemberUseCase(
                            IdWaiterControllerProvider.get(context)
                        )
                    }
                }
            }

            return instance!!
        }
    }
}
