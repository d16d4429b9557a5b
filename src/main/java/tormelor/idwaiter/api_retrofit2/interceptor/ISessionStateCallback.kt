/*
 * Declares two callbacks an implementer supplies for session-state events.
 */
package tormelor.idwaiter.api_retrofit2.interceptor

interface ISessionStateCallback {
    fun onRefreshTokenIsNotValid()
    fun onForbidden()
}
