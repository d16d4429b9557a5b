/*
 * Lazily creates one AddNewMemberUseCase over the IdWaiter controller and returns that instance
 * from every get call; the context matters only on the first call, when the controller is fetched.
 */
package tormelor.idwaiter.providers.member

import android.content.Context

import tormelor.idwaiter.domain.member.AddNewMemberUseCase
import tormelor.idwaiter.domain.member.IAddNewMemberUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class AddNewMemberUseCaseProvider {
    companion object {
        private var instance: IAddNewMemberUseCase? = null

        @JvmStatic fun get(context: Context): IAddNewMemberUseCase {
            if (instance == null){
                // Locking on the companion object serializes first-time construction across
                // threads.
                synchronized(this){
                    if (instance == null){
                        instance = AddNewMemberUseCase(
                            IdWaiterControllerProvider.get(context)
                        )
                    }
                }
            }

            return instance!!
        }
    }
}
