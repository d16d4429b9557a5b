/*
 * Provides the passcode repository as a proxy over a cached PasscodeRepository built on the raw
 * store from EncryptedPreferencesStoreProvider.getStore. get builds the repository through
 * getRepository, gives it to the shared handler and caches the proxy. reset drops both caches,
 * clears the handler and rebuilds.
 */
package tormelor.idwaiter.providers.passcode

import android.content.Context

import tormelor.idwaiter.data.repository.passcode.IPasscodeRepository
import tormelor.idwaiter.persistant.IPreferencesStore
import tormelor.idwaiter.persistant.passcode.PasscodeRepository
import tormelor.idwaiter.providers.handler.InstanceWrapperProxyInvocationHandler

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

class PasscodeRepositoryProvider {
    companion object {

        private var passcodeRepository: IPasscodeRepository? = null

        private var instance: IPasscodeRepository? = null

        private val handler = InstanceWrapperProxyInvocationHandler(null)

        fun get(applicationContext: Context): IPasscodeRepository {
            if (instance != null)
                return instance!!

            synchronized(this) {
                if (instance != null)
                    return instance!!

                val repository: IPasscodeRepository = getRepository(context = applicationContext)

                handler.instanceToWrap = repository

                instance = wrapToProxy(any = repository, handler = handler)
            }

            return instance!!
        }

        private fun getRepository(context: Context): IPasscodeRepository {
            if (passcodeRepository != null)
                return this.passcodeRepository!!

            synchronized(this) {
                if (passcodeRepository != null)
                    return this.passcodeRepository!!

                // If the built store does not implement IPreferencesStore, this cast throws
                // ClassCastException. Because getStore caches, the repository keeps whichever
                // store was cached when it was created.
                this.passcodeRepository = PasscodeRepository(
                    secureStore = EncryptedPreferencesStoreProvider.getStore(context = context) as IPreferencesStore
                )
            }

            return this.passcodeRepository!!
        }

        /**
         * Reset EncryptedPreferencesStoreProvider first if the new repository should sit on a new
         * store, since getStore otherwise returns the cached one.
         */
        fun reset(context: Context) {
            this.passcodeRepository = null
            this.instance = null

            this.handler.instanceToWrap = null

            get(applicationContext = context)
        }

        // Creates a proxy implementing all interfaces of the instance's class, routed through the handler
        fun <T : Any> wrapToProxy(any: T, handler: InvocationHandler): T {
            // Class.interfaces lists only interfaces the class declares directly, so the proxy
            // does not implement those inherited from superclasses.
            return Proxy.newProxyInstance(
                /* loader = */ any.javaClass.classLoader,
                /* interfaces = */ any.javaClass.interfaces,
                /* h = */ handler
            ) as T
        }
    }
}
