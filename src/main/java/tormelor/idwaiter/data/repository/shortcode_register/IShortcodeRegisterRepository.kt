/*
 * Stores a LoginWithShortcodeResponse; load is non-null, so implementations must return a value or
 * throw.
 */
package tormelor.idwaiter.data.repository.shortcode_register

import tormelor.idwaiter.dto.user.login.LoginWithShortcodeResponse

interface IShortcodeRegisterRepository {
    fun load(): LoginWithShortcodeResponse
    fun save(loginWithShortcodeResponse: LoginWithShortcodeResponse)
    fun clear()
}
