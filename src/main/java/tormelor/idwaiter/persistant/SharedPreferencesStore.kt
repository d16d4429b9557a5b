/*
 * Implements the string store on Android SharedPreferences and opens a fresh editor for each
 * write.
 */
package tormelor.idwaiter.persistant

import android.content.SharedPreferences

class SharedPreferencesStore(private val sharedPreferences: SharedPreferences) : IPreferencesStore {

    override fun save(key: String, value: String?) {
        // apply() updates memory at once and writes to disk in the background, and a null value
        // removes the key.
        sharedPreferences.edit().putString(key, value).apply()
    }

    override fun load(key: String, defValue: String): String {
        // With a non-null default, getString returns the stored string or that default, so !!
        // passes for string entries.
        return sharedPreferences.getString(key, defValue)!!
    }

    override fun remove(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    override fun containsKey(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

}
