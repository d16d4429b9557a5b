/*
 * Lazily builds one process-wide cryptor: a LockableAndroidKeyStoreCryptor over an
 * AndroidKeyStoreCryptor made from the context's package manager, using the shared lock manager
 * from CryptorLockManagerProvider. Callers receive the cryptor itself, not a proxy.
 */
package tormelor.idwaiter.providers.passcode

import android.content.Context

import tormelor.idwaiter.domain.encryption.AndroidKeyStoreCryptor
import tormelor.idwaiter.domain.encryption.IAndroidKeyStoreCryptor
import tormelor.idwaiter.domain.encryption.LockableAndroidKeyStoreCryptor
import tormelor.idwaiter.providers.handler.InstanceWrapperProxyInvocationHandler

class AndroidKeyStoreCryptorProvider {
    companion object {

        @Volatile
        private var cryptor: IAndroidKeyStoreCryptor? = null

        private val handler = InstanceWrapperProxyInvocationHandler(null)

        fun get(context: Context): IAndroidKeyStoreCryptor {
            if (this.cryptor != null)
                return this.cryptor!!

            // Rechecked inside the lock, so a thread that waited here keeps the first cryptor.
            synchronized(this) {
                if (this.cryptor == null)
                    this.cryptor = LockableAndroidKeyStoreCryptor(
                        origin = AndroidKeyStoreCryptor(packageManager = context.packageManager),
                        lockManager = CryptorLockManagerProvider.get()
                    )
                // This runs on every call that reached the lock, even one that found the cryptor
                // already built, so the handler points at the cached cryptor; calls taking the
                // early return skip it.
                handler.instanceToWrap = this.cryptor
            }

            return this.cryptor!!
        }

    }
}
