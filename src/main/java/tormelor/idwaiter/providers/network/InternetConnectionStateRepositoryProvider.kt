/*
 * Lazily creates one InMemoryInternetConnectionStateRepository and returns that same instance on
 * every call, so all callers share its state.
 */
package tormelor.idwaiter.providers.network

import tormelor.idwaiter.persistant.internetConnection.IInternetConnectionStateRepository
import tormelor.idwaiter.persistant.internetConnection.InMemoryInternetConnectionStateRepository

class InternetConnectionStateRepositoryProvider {

    companion object {
        private var repository: IInternetConnectionStateRepository? = null

        @JvmStatic
        fun get(): IInternetConnectionStateRepository {
            if (repository == null) {
                // Locks on the provider's Class object rather than its companion; the inner check
                // still limits creation to one instance.
                synchronized(InternetConnectionStateRepositoryProvider::class.java) {
                    if (repository == null) {
                        repository = InMemoryInternetConnectionStateRepository()
                    }
                }
            }
            return repository!!
        }
    }
}
