/*
 * Wraps the app's default SharedPreferences in one lazily created SharedPreferencesStore that
 * every caller shares.
 */
package tormelor.idwaiter.providers

import android.content.Context

import androidx.preference.PreferenceManager

import tormelor.idwaiter.persistant.SharedPreferencesStore

import kotlin.jvm.JvmStatic

class SharedPreferencesStoreProvider {
    companion object {
        private var instance: SharedPreferencesStore? = null

        @JvmStatic
        fun get(context: Context): SharedPreferencesStore {
            if (instance == null)
                synchronized(this) {
                    if (instance == null) {
                        // Only the first caller's context is used; later contexts are ignored and
                        // the cached store is returned.
                        instance = SharedPreferencesStore(PreferenceManager.getDefaultSharedPreferences(context))
                    }
                }
            return instance ?: throw NullPointerException()
        }
    }
}
