/*
 * Contract for storing and reading one connected-or-not flag.
 */
package tormelor.idwaiter.persistant.internetConnection

interface IInternetConnectionStateRepository {

    fun setConnected(isConnected: Boolean)

    fun isConnected(): Boolean
}
