/*
 * Keeps string preferences encrypted: each value is encrypted by the cryptor, serialized, and
 * saved in the wrapped store under the caller's key. Every key written this way is also recorded
 * in a set persisted under SHARED_KEYS, so clear can remove exactly those entries and then clear
 * the cryptor. The set is loaded once at construction, and the methods that touch it are
 * synchronized.
 */
package tormelor.idwaiter.domain.encryption

import tormelor.idwaiter.domain.encryption.serialization.ISerializer
import tormelor.idwaiter.domain.encryption.serialization.SerializableEncryptedData
import tormelor.idwaiter.persistant.IPreferencesStore

class AndroidKeyStorePreferencesStore(
    private val preferencesStore: IPreferencesStore,
    private val serializer: ISerializer,
    private val cryptor: IAndroidKeyStoreCryptor
) : IPreferencesStore, IEncryptedPreferencesStore {

    private val sharedKeys: HashSet<String> = loadSharedKeys(preferencesStore)

    override fun save(key: String, value: String?) {
        // A null value throws NullPointerException here, before anything is written.
        val encryptedData = cryptor.encrypt(value!!)
        val valueString = serializer.toString(encryptedData)
        preferencesStore.save(key, valueString)
        addKeyIfNeeded(key)
    }

    /**
     * Returns defValue when the stored value is missing or empty, or when it does not deserialize
     * to SerializableEncryptedData. Decryption errors propagate to the caller.
     */
    override fun load(key: String, defValue: String): String {
        val keyValue = preferencesStore.load(key, "")
        return if (keyValue.isEmpty()) {
            defValue
        } else {
            val deserializeValue = serializer.fromString(keyValue)
            if (deserializeValue is SerializableEncryptedData) {
                cryptor.decrypt(deserializeValue)
            } else {
                defValue
            }
        }
    }

    override fun containsKey(key: String): Boolean {
        return preferencesStore.containsKey(key)
    }

    override fun remove(key: String) {
        preferencesStore.remove(key)
        removeSharedKey(key)
    }

    /**
     * Both password overloads ignore the password, so encryption depends only on the cryptor's
     * key.
     */
    override fun save(password: String?, key: String, data: String) = save(key, data)

    override fun load(password: String?, key: String, defaultValue: String): String = load(key, defaultValue)

    /**
     * Removes every recorded entry, persists the emptied set, and only then clears the cryptor
     * key.
     */
    @Synchronized
    override fun clear() {
        getSharedKeys().forEach {
            preferencesStore.remove(it)
        }
        sharedKeys.clear()
        preferencesStore.save(SHARED_KEYS, serializer.toString(sharedKeys))
        cryptor.clear()
    }

    @Suppress("UNCHECKED_CAST")
    private fun loadSharedKeys(store: IPreferencesStore): HashSet<String> {
        val keysString = store.load(SHARED_KEYS, "")
        return if (keysString.isNotEmpty()) {
            serializer.fromString(keysString) as HashSet<String>
        } else {
            HashSet()
        }
    }

    @Synchronized
    private fun getSharedKeys(): HashSet<String> {
        return sharedKeys
    }

    @Synchronized
    fun removeSharedKey(key: String) {
        sharedKeys.remove(key)
    }

    @Synchronized
    private fun addKeyIfNeeded(key: String) {
        if (!sharedKeys.contains(key)) {
            sharedKeys.add(key)
            preferencesStore.save(SHARED_KEYS, serializer.toString(sharedKeys))
        }
    }

    companion object {
        /**
         * Preference key under which the serialized set of recorded keys is kept. This key is not
         * itself added to that set.
         */
        private const val SHARED_KEYS = "lksolfufgjehwty"
    }
}
