/*
 * Lazily creates one EditMemberUseCase over the IdWaiter controller and returns it from every get
 * call; only the first call's context is used to fetch that controller.
 */
package tormelor.idwaiter.providers.member

import android.content.Context

import tormelor.idwaiter.domain.member.EditMemberUseCase
import tormelor.idwaiter.domain.member.IEditMemberUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class EditMemberUseCaseProvider {

    companion object{
        private var instance: IEditMemberUseCase? = null

        @JvmStatic fun get(context: Context): IEditMemberUseCase {
            if (instance == null){
                synchronized(this){
                    // The inner check stops a thread that queued on the lock from replacing an
                    // instance already built.
                    if (instance == null){
                        instance = EditMemberUseCase(
                            IdWaiterControllerProvider.get(context)
                        )
                    }
                }
            }

            return instance!!
        }
    }
}
