/*
 * Lazily creates one LoadWaiterUserUseCase over the user repository and hands the same instance to
 * every caller; later context arguments are ignored once it exists.
 */
package tormelor.idwaiter.providers.member

import android.content.Context

import tormelor.idwaiter.domain.member.ILoadWaiterUserUseCase
import tormelor.idwaiter.domain.member.LoadWaiterUserUseCase
import tormelor.idwaiter.providers.roomdata.UserRepositoryProvider

class LoadWaiterUserUseCaseProvider {

    companion object{
        private var instance: ILoadWaiterUserUseCase? = null

        @JvmStatic fun get(context: Context): ILoadWaiterUserUseCase {
            if (instance == null){
                synchronized(this){
                    if (instance == null){
                        instance = LoadWaiterUserUseCase(
                            UserRepositoryProvider.get(context)
                        )
                    }
                }
            }

            // Never null here, because both branches above leave instance assigned before reaching
            // this return.
            return instance!!
        }
    }
}
