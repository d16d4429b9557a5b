/*
 * Caches a login-with-shortcode response as JSON in preferences: save serializes it with Gson,
 * load parses it back, and clear removes the entry.
 */
package tormelor.idwaiter.persistant.shortcode_register

import com.google.gson.Gson

import tormelor.idwaiter.commonutils.exceptions.NotFoundException
import tormelor.idwaiter.data.repository.shortcode_register.IShortcodeRegisterRepository
import tormelor.idwaiter.dto.user.login.LoginWithShortcodeResponse
import tormelor.idwaiter.persistant.IPreferencesStore

class ShortcodeRegisterRepository(private val store: IPreferencesStore) :
    IShortcodeRegisterRepository {

    companion object {
        private const val KEY = "login_with_shortcode_response_key"
        private const val DEF_VALUE = "defValue"
    }

    override fun save(loginWithShortcodeResponse: LoginWithShortcodeResponse) {
        // A new Gson instance is built on each call, and the whole object is written as one string
        // under a single key.
        val jsonData: String = Gson().toJson(loginWithShortcodeResponse)
        store.save(KEY, jsonData)
    }

    override fun load(): LoginWithShortcodeResponse {
        val json: String = store.load(KEY, DEF_VALUE)
        // With nothing stored, NotFoundException is thrown before any parsing is attempted.
        if (json == DEF_VALUE) throw NotFoundException()
        return Gson().fromJson(json, LoginWithShortcodeResponse::class.java)
    }

    override fun clear() {
        store.remove(KEY)
    }
}
