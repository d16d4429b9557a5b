/*
 * Applies the same lazy single-instance scheme to GetMemberUseCase: the first get builds it over
 * IdWaiterControllerProvider's controller.
 */
package tormelor.idwaiter.providers.clubs.members

import android.content.Context

import tormelor.idwaiter.domain.clubs.members.GetMemberUseCase
import tormelor.idwaiter.domain.clubs.members.IGetMemberUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class GetMemberCaseProvider {
    companion object{
        private var instance : IGetMemberUseCase?=null
        @JvmStatic
        fun get(context: Context) : IGetMemberUseCase{
            if (instance==null)
                synchronized(this){
                    // The second null test inside the lock keeps a racing thread from replacing an
                    // instance another thread just created.
                    if (instance==null)
                        instance = GetMemberUseCase(IdWaiterControllerProvider.get(context))
                }
            return instance!!
        }
    }
}
