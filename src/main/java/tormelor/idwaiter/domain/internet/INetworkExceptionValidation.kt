/*
 * Contract for deciding whether a caught exception means the network is unreachable.
 */
package tormelor.idwaiter.domain.internet

interface INetworkExceptionValidation {

    fun isInternetUnreachableException(e: Exception): Boolean

}
