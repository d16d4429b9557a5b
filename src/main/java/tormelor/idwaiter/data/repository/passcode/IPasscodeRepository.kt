/*
 * Declares how a passcode is loaded, saved, cleared and verified.
 */
package tormelor.idwaiter.data.repository.passcode

interface IPasscodeRepository {
    fun load(): String?
    fun save(passcode: String)
    fun clear()
    fun verifyPasscode(passcode: String): Boolean
}
