package tormelor.idwaiter.providers.passcode

import tormelor.idwaiter.domain.encryption.CryptorLockManager
import tormelor.idwaiter.domain.encryption.ICryptorLockManager

class CryptorLockManagerProvider {
    companion object {

        @Volatile
        private var lockManager: ICryptorLockManager? = null

        fun get(): ICryptorLockManager {
            if (this.lockManager != null)
                return this.lockManager!!

            // Rechecked inside the lock, so a thread that waited here keeps the first lock manager.
            synchronized(this) {
                if (this.lockManager == null)
                    this.lockManager = CryptorLockManager()
            }

            return this.lockManager!!
        }
    }
}
