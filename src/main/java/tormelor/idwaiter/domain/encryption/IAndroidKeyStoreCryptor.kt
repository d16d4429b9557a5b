/*
 * Contract for encrypting and decrypting strings, deleting the key, and reporting the hardware
 * level that protects it.
 */
package tormelor.idwaiter.domain.encryption

import tormelor.idwaiter.domain.encryption.serialization.SerializableEncryptedData

interface IAndroidKeyStoreCryptor {
    fun encrypt(dataToEncrypt: String): SerializableEncryptedData
    fun decrypt(sEncryptedData: SerializableEncryptedData): String
    fun clear()
    fun usesSecureHardware(): KeyStoreEncryptionLevel
}
