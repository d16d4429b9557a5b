/*
 * Encrypts and decrypts strings with AES-GCM using one AES-256 key held in the Android keystore
 * under a fixed alias. Every call reloads the keystore and creates the key on first use, so all
 * methods share that single key. Encryption returns the IV with the ciphertext, and decrypt needs
 * both back. clear deletes the key, and the next call then creates a new one.
 */
package tormelor.idwaiter.domain.encryption

import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import tormelor.idwaiter.domain.encryption.serialization.SerializableEncryptedData
import java.security.KeyStore
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec

class AndroidKeyStoreCryptor(private val packageManager: PackageManager) :
    IAndroidKeyStoreCryptor {
    /**
     * No IV is passed to init, so the keystore generates a random one for each call. It has to be
     * read after init and stored, because decrypt cannot work without it.
     */
    override fun encrypt(dataToEncrypt: String): SerializableEncryptedData {
        val cipher = getCipher()
        val secretKey = getSecretKey()
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)

        val iv = cipher.iv
        val encryptedBytes = cipher.doFinal(dataToEncrypt.toByteArray(Charsets.UTF_8))

        return SerializableEncryptedData(iv, encryptedBytes)
    }

    override fun decrypt(sEncryptedData: SerializableEncryptedData): String {
        val cipher = getCipher()
        val secretKey = getSecretKey()

        // The 128-bit tag length must match the tag made at encryption. doFinal throws if the
        // data, IV or key differ, for example after clear has replaced the key.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, sEncryptedData.vector))
        val bytes = cipher.doFinal(sEncryptedData.data)

        return String(bytes, Charsets.UTF_8)
    }

    /**
     * After the entry is deleted, data encrypted earlier can no longer be decrypted, because
     * getSecretKey generates a new key under the same alias.
     */
    override fun clear() {
        val keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER)
        keyStore.load(null)
        keyStore.deleteEntry(KEY_NAME)
    }

    /**
     * Starts at TEE and moves to STRONG_BOX on API 28 and above when the device has StrongBox.
     * That level is returned only if KeyInfo confirms the key lives in secure hardware. Otherwise,
     * or when the key spec cannot be read, the result is NONE.
     */
    override fun usesSecureHardware(): KeyStoreEncryptionLevel {
        var result = KeyStoreEncryptionLevel.TEE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)) {
                result = KeyStoreEncryptionLevel.STRONG_BOX
            }
        }
        val secretKey = getSecretKey()
        val factory = SecretKeyFactory.getInstance(secretKey.algorithm, KEY_STORE_PROVIDER)

        try {
            val keyInfo = factory.getKeySpec(secretKey, KeyInfo::class.java) as KeyInfo
            return if (keyInfo.isInsideSecureHardware) {
                result
            } else {
                KeyStoreEncryptionLevel.NONE
            }
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        }
        return KeyStoreEncryptionLevel.NONE
    }

    private fun getCipher(): Cipher =
        Cipher.getInstance(TRANSFORMATION)

    /**
     * Keystore entries have no password, hence the null. When no key exists, one is generated and
     * kept in the keystore under KEY_NAME.
     */
    private fun getSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance(KEY_STORE_PROVIDER)
        keyStore.load(null)

        var key = keyStore.getKey(KEY_NAME, null) as SecretKey?

        if (key == null) {
            val keyParams = buildKeyParams()
            val keyGenerator = KeyGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                KEY_STORE_PROVIDER
            )

            keyGenerator.init(keyParams)
            key = keyGenerator.generateKey()
        }

        return key
    }

    /**
     * The key may both encrypt and decrypt and is limited to GCM without padding, matching
     * TRANSFORMATION. It is StrongBox-backed under the same condition that usesSecureHardware
     * checks.
     */
    private fun buildKeyParams(): KeyGenParameterSpec {
        val builder = KeyGenParameterSpec.Builder(
            KEY_NAME,
            KeyProperties.PURPOSE_DECRYPT or KeyProperties.PURPOSE_ENCRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)) {
                builder.setIsStrongBoxBacked(true)
            }
        }

        return builder.build()
    }

    companion object {
        private const val KEY_STORE_PROVIDER = "AndroidKeyStore"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val KEY_NAME = "secureKeyName"
    }
}
