/*
 * Builds the encrypted preferences store from the preferences store, serializer and cryptor
 * providers, and exposes it through a dynamic proxy. getStore caches the raw store and get caches
 * the proxy built over it. Both share one handler whose instanceToWrap is set to the current
 * store. reset clears both caches and rebuilds at once.
 */
package tormelor.idwaiter.providers.passcode

import android.content.Context

import tormelor.idwaiter.domain.encryption.AndroidKeyStorePreferencesStore
import tormelor.idwaiter.domain.encryption.IEncryptedPreferencesStore
import tormelor.idwaiter.providers.handler.InstanceWrapperProxyInvocationHandler

class EncryptedPreferencesStoreProvider {
    companion object {
        /**
         * This holds the raw store returned by getStore, while instance holds the proxy that get
         * returns.
         */
        private var encryptedPreferencesStore: IEncryptedPreferencesStore? = null
        private var instance: IEncryptedPreferencesStore? = null

        private val handler = InstanceWrapperProxyInvocationHandler(null)

        fun get(applicationContext: Context): IEncryptedPreferencesStore {
            if (this.instance != null)
                return this.instance!!

            // get and getStore lock the same companion, and the nested lock taken in getStore is
            // reentrant, so calling it here does not block.
            synchronized(this) {
                if (this.instance != null)
                    return this.instance!!

                val store: IEncryptedPreferencesStore = getStore(context = applicationContext)

                handler.instanceToWrap = store

                this.instance = PasscodeRepositoryProvider.wrapToProxy(any = store, handler = handler)
            }

            return this.instance!!
        }

        fun getStore(context: Context): IEncryptedPreferencesStore {
            if (this.encryptedPreferencesStore != null)
                return this.encryptedPreferencesStore!!

            synchronized(this) {
                if (this.encryptedPreferencesStore != null)
                    return this.encryptedPreferencesStore!!

                this.encryptedPreferencesStore = AndroidKeyStorePreferencesStore(
                    preferencesStore = PreferencesStoreProvider.getPreferencesStoreForEncryptedStore(context = context),
                    serializer = DefaultSerializerProvider.get(),
                    cryptor = AndroidKeyStoreCryptorProvider.get(context)
                )
            }

            return this.encryptedPreferencesStore!!
        }

        fun reset(context: Context) {
            this.instance = null
            this.encryptedPreferencesStore = null

            // The same handler object backs proxies already handed out, and the get call below
            // points it at the newly built store.
            this.handler.instanceToWrap = null

            get(applicationContext = context)
        }
    }
}
