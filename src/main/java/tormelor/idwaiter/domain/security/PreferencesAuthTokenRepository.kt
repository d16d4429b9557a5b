package tormelor.idwaiter.domain.security

import tormelor.idwaiter.api.security.IAuthTokenRepository
import tormelor.idwaiter.commonutils.exceptions.NotFoundException
import tormelor.idwaiter.persistant.IPreferencesStore

/**
 * Keeps the session token under one preferences key; load throws NotFoundException when none is stored.
 */
class PreferencesAuthTokenRepository(private val store: IPreferencesStore) : IAuthTokenRepository {

    companion object {
        private const val KEY = "auth_token_key"
    }

    override fun load(): String {
        // Checked first so a missing token throws instead of returning the default.
        if (!store.containsKey(KEY)) throw NotFoundException("token not found")
        return store.load(KEY, "")
    }

    override fun save(token: String) {
        // Overwrites any token already saved under the key.
        store.save(KEY, token)
    }

    override fun clear() {
        store.remove(KEY)
    }
}
