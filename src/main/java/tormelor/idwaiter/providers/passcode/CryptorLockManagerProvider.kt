package tormelor.idwaiter.providers.passcode

import tormelor.idwaiter.domain.encryption.CryptorLockManager
import tormelor.idwaiter.domain.encryption.ICryptorLockManager

class CryptorLockManagerProvider {
    companion object {

        private var lockManager: ICryptorLockManager? = null

        fun get(): ICryptorLockManager {
            if (this.lockManager != null)
                return this.lockManager!!

            // Inside the lock the field is not rechecked, so two threads that both saw null each
            // create a lock manager and the last write wins.
            synchronized(this) {
                this.lockManager = CryptorLockManager()
            }

            return this.lockManager!!
        }
    }
}
