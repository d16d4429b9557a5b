// Stand-in for the device's Android keystore (the "AndroidKeyStore" JCA provider a device brings and
// Robolectric lacks): keys are kept in memory. The tests and the start class register it, as the
// device would.
package stubdevice

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactorySpi
import javax.crypto.spec.SecretKeySpec

object FakeAndroidKeyStore {

    private const val NAME = "AndroidKeyStore"

    /** The device's keys by alias, shared by every KeyStore instance as on a device. */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    /** Registers the provider once; later calls do nothing. */
    @Synchronized
    fun install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(StandInProvider())
        }
    }

    private class StandInProvider : Provider(NAME, "1.0", "In-memory stand-in for the Android keystore") {
        init {
            putService(StandInService(this, "KeyStore", NAME) { StandInKeyStore() })
            putService(StandInService(this, "KeyGenerator", "AES") { AesKeyGenerator() })
            putService(StandInService(this, "SecretKeyFactory", "AES") { AesKeyFactory() })
        }
    }

    private class StandInService(
        provider: Provider,
        type: String,
        algorithm: String,
        private val create: () -> Any
    ) : Provider.Service(provider, type, algorithm, create().javaClass.name, null, null) {
        override fun newInstance(constructorParameter: Any?): Any = create()
    }

    /** Holds secret keys only; the keystore has no file, so load and store have nothing to do. */
    private class StandInKeyStore : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}

        override fun engineStore(stream: OutputStream?, password: CharArray?) {}

        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]

        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            keys[alias]?.let { KeyStore.SecretKeyEntry(it) }

        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key as SecretKey
        }

        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {
            throw UnsupportedOperationException("Only secret keys are kept")
        }

        override fun engineSetCertificateEntry(alias: String, cert: Certificate) {
            throw UnsupportedOperationException("Only secret keys are kept")
        }

        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }

        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)

        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())

        override fun engineSize(): Int = keys.size

        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)

        override fun engineIsCertificateEntry(alias: String): Boolean = false

        override fun engineGetCertificate(alias: String): Certificate? = null

        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

        override fun engineGetCertificateAlias(cert: Certificate): String? = null

        /**
         * A device's keystore reports when each entry was made; this stub gives null for every
         * alias.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
    }

    /** Makes an AES key as the spec asks and keeps it under the spec's alias. */
    private class AesKeyGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec
                ?: throw InvalidAlgorithmParameterException("A KeyGenParameterSpec is required")
        }

        override fun engineInit(random: SecureRandom?) {
            throw UnsupportedOperationException("A KeyGenParameterSpec is required")
        }

        override fun engineInit(keysize: Int, random: SecureRandom?) {
            throw UnsupportedOperationException("A KeyGenParameterSpec is required")
        }

        override fun engineGenerateKey(): SecretKey {
            val spec = checkNotNull(spec) { "Not initialised" }
            val bits = if (spec.keySize > 0) spec.keySize else 128
            // Unlike on a device, where the key material stays inside the keystore and getEncoded
            // gives null, this key is a plain SecretKeySpec with readable bytes, and the spec's
            // purposes, block modes and paddings are not enforced on it.
            val key = SecretKeySpec(ByteArray(bits / 8).also { SecureRandom().nextBytes(it) }, "AES")
            keys[spec.keystoreAlias] = key
            return key
        }
    }

    /** The keys are held in software, never in secure hardware, so no KeyInfo is given. */
    private class AesKeyFactory : SecretKeyFactorySpi() {
        override fun engineGenerateSecret(keySpec: KeySpec?): SecretKey =
            throw InvalidKeySpecException("Keys are made by the KeyGenerator")

        /**
         * A device's keystore factory answers getKeySpec with a KeyInfo for its own keys; this
         * stub throws instead, for every key and spec class.
         */
        override fun engineGetKeySpec(key: SecretKey?, keySpec: Class<*>?): KeySpec =
            throw InvalidKeySpecException("No key info: keys of this stand-in are held in software")

        override fun engineTranslateKey(key: SecretKey?): SecretKey =
            throw InvalidKeyException("Keys are made by the KeyGenerator")
    }
}
