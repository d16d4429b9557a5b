/*
 * Wraps another cryptor and throws PasscodeNotVerifiedException from encrypt and decrypt while the
 * lock manager reports locked, delegating otherwise. clear and usesSecureHardware pass straight
 * through whatever the lock state, so the key can still be deleted or inspected while locked.
 */
package tormelor.idwaiter.domain.encryption

import tormelor.idwaiter.commonutils.exceptions.PasscodeNotVerifiedException
import tormelor.idwaiter.domain.encryption.serialization.SerializableEncryptedData

class LockableAndroidKeyStoreCryptor(private val origin: IAndroidKeyStoreCryptor,
                                     private val lockManager: ICryptorLockManager) :
    IAndroidKeyStoreCryptor {

    override fun encrypt(dataToEncrypt: String): SerializableEncryptedData {
        if (lockManager.isLocked()) {
           throw PasscodeNotVerifiedException()
        }
        return origin.encrypt(dataToEncrypt)
    }

    override fun decrypt(sEncryptedData: SerializableEncryptedData): String {
        if (lockManager.isLocked()) {
            throw PasscodeNotVerifiedException()
        }
        return origin.decrypt(sEncryptedData)
    }

    override fun clear() {
        origin.clear()
    }

    override fun usesSecureHardware(): KeyStoreEncryptionLevel {
        return origin.usesSecureHardware()
    }
}
