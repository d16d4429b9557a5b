package tormelor.idwaiter.providers.passcode

import android.content.Context

import tormelor.idwaiter.domain.encryption.AndroidKeyStoreCryptor
import tormelor.idwaiter.domain.encryption.IAndroidKeyStoreCryptor
import tormelor.idwaiter.domain.encryption.LockableAndroidKeyStoreCryptor
import tormelor.idwaiter.providers.handler.InstanceWrapperProxyInvocationHandler

class AndroidKeyStoreCryptorProvider {
    companion object {

        private var cryptor: IAndroidKeyStoreCryptor? = null

        private val handler = InstanceWrapperProxyInvocationHandler(null)

        fun get(context: Context): IAndroidKeyStoreCryptor {
            if (this.cryptor != null)
                return this.cryptor!!

            // Only the first read skips the lock; a thread that waited here still builds a new
            // cryptor, since nothing is rechecked inside.
            synchronized(this) {
                this.cryptor = LockableAndroidKeyStoreCryptor(
                    origin = AndroidKeyStoreCryptor(packageManager = context.packageManager),
                    lockManager = CryptorLockManagerProvider.get()
                )
                // The handler is pointed at the cryptor, but get returns the cryptor itself, not a
                // proxy.
                handler.instanceToWrap = this.cryptor
            }

            return this.cryptor!!
        }

    }
}
