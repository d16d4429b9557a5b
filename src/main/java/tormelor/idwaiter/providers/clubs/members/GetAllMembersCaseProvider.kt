/*
 * Supplies a shared IGetAllMembersUseCase, created once with the controller from
 * IdWaiterControllerProvider and reused after that.
 */
package tormelor.idwaiter.providers.clubs.members

import android.content.Context

import tormelor.idwaiter.domain.clubs.members.GetAllMembersUseCase
import tormelor.idwaiter.domain.clubs.members.IGetAllMembersUseCase
import tormelor.idwaiter.providers.api.controllers.IdWaiterControllerProvider

class GetAllMembersCaseProvider {
    companion object{
        private var instance : IGetAllMembersUseCase? = null
        @JvmStatic
        fun get(context: Context): IGetAllMembersUseCase {
            if (instance==null)
                // Only the first callers reach this block; once instance is set, the
                // unsynchronized check above lets get return it directly.
                synchronized(this){
                    if (instance==null)
                        instance = GetAllMembersUseCase(IdWaiterControllerProvider.get(context))
                }
            return instance!!
        }
    }
}
