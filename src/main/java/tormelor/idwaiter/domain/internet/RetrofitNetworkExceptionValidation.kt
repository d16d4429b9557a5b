/*
 * Classifies an exception by searching its message for the names of six network exception classes.
 * A null message gives false, while a message such as "java.net.SocketTimeoutException: timeout"
 * gives true.
 */
package tormelor.idwaiter.domain.internet

class RetrofitNetworkExceptionValidation : INetworkExceptionValidation {

    override fun isInternetUnreachableException(e: Exception): Boolean {
        return e.message?.let {
            it.contains("java.net.UnknownHostException") ||
                    it.contains("java.net.ConnectException") ||
                    it.contains("net.ssl.SSLHandshakeException") ||
                    it.contains("okhttp3.internal.http2.StreamResetException") ||
                    it.contains("java.net.SocketTimeoutException") ||
                    it.contains("java.net.NoRouteToHostException")
        } ?: false
    }

}
