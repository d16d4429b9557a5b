/*
 * Lazily builds one load-my-clubs use case over the repository from MyClubsRepositoryProvider, so
 * it shares that repository object with SaveMyClubsUseCaseProvider.
 */
package tormelor.idwaiter.providers.clubs

import android.content.Context

import tormelor.idwaiter.domain.clubs.ILoadMyClubsUseCase
import tormelor.idwaiter.domain.clubs.LoadMyClubsUseCase

import kotlin.jvm.JvmStatic

class LoadMyClubsUseCaseProvider {

    companion object {

        private var instance: ILoadMyClubsUseCase? = null

        @JvmStatic
        fun get(context: Context): ILoadMyClubsUseCase {
            // The lock is taken only while instance is still null; after that the first check
            // returns at once.
            instance ?: synchronized(this) {
                instance ?: LoadMyClubsUseCase(MyClubsRepositoryProvider.get(context)).also {
                    instance = it
                }
            }
            return instance!!
        }
    }
}
