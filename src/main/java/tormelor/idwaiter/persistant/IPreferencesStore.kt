/*
 * String key-value persistence contract, where load takes a fallback value and containsKey tests
 * whether a key is present.
 */
package tormelor.idwaiter.persistant

interface IPreferencesStore {
    fun save(key: String, value: String?)
    fun load(key: String, defValue: String): String
    fun remove(key: String)
    fun containsKey(key: String): Boolean

}
