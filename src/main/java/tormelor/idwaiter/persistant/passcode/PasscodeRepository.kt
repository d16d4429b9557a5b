/*
 * Keeps one passcode in the injected store and checks a candidate against it by plain string
 * equality.
 */
package tormelor.idwaiter.persistant.passcode

import tormelor.idwaiter.data.repository.passcode.IPasscodeRepository
import tormelor.idwaiter.persistant.IPreferencesStore

class PasscodeRepository(private val secureStore: IPreferencesStore) : IPasscodeRepository {

    companion object {
        private const val KEY = "khllfghmsdjn"
    }

    override fun verifyPasscode(passcode: String): Boolean {
        val passcodeOld: String = secureStore.load(KEY, "")
        // An empty stored value, which is also the fallback used on load, fails every check, so
        // even an empty candidate is rejected.
        return if (passcodeOld.isNotEmpty()) {
            passcodeOld == passcode
        } else {
            false
        }
    }

    override fun save(passcode: String) {
        secureStore.save(KEY, passcode)
    }

    override fun clear() {
        secureStore.remove(KEY)
    }

    override fun load(): String {
        return secureStore.load(KEY, "")
    }
}
