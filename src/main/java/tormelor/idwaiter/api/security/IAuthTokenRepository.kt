package tormelor.idwaiter.api.security

/**
 * Keeps the session token that every request to the server carries.
 */
interface IAuthTokenRepository {
    /**
     * PreferencesAuthTokenRepository throws NotFoundException here when no token is saved.
     */
    fun load(): String
    fun save(token: String)
    fun clear()
}
