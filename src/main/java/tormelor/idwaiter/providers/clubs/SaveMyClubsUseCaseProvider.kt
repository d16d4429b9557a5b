/*
 * Lazily builds one save-my-clubs use case over the repository from MyClubsRepositoryProvider, the
 * same one the load use case provider uses.
 */
package tormelor.idwaiter.providers.clubs

import android.content.Context

import tormelor.idwaiter.domain.clubs.ISaveMyClubsUseCase
import tormelor.idwaiter.domain.clubs.SaveMyClubsUseCase

import kotlin.jvm.JvmStatic

class SaveMyClubsUseCaseProvider {

    companion object {

        private var instance: ISaveMyClubsUseCase? = null

        @JvmStatic
        fun get(context: Context): ISaveMyClubsUseCase {
            // The lock is skipped once the instance exists.
            instance ?: synchronized(this) {
                instance ?: SaveMyClubsUseCase(MyClubsRepositoryProvider.get(context)).also {
                    instance = it
                }
            }
            return instance!!
        }
    }
}
