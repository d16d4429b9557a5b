/*
 * Hands out one lazily created DefaultSerializer, checking the field before and inside a lock on
 * the class object, so threads racing on the first call create only one.
 */
package tormelor.idwaiter.providers.passcode

import tormelor.idwaiter.domain.encryption.serialization.DefaultSerializer
import tormelor.idwaiter.domain.encryption.serialization.ISerializer

class DefaultSerializerProvider {
    companion object {

        private var serializer: ISerializer? = null

        fun get(): ISerializer {
            if (this.serializer != null)
                return serializer!!

            synchronized(DefaultSerializerProvider::class.java) {
                if (this.serializer != null)
                    return this.serializer!!

                this.serializer = DefaultSerializer()
            }

            return this.serializer!!
        }
    }
}
