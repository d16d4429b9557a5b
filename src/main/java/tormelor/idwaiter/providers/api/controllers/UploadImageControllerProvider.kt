/*
 * Builds a fresh UploadImageController for a caller-supplied base URL on every get call, using a
 * context stored earlier by init. The chain matches the other providers: the helper Retrofit
 * builder, the common client, the Retrofit upload service, a bridge, then the
 * internet-availability check.
 */
package tormelor.idwaiter.providers.api.controllers

import android.content.Context
import tormelor.idwaiter.R
import tormelor.idwaiter.api.controllers.UploadImageController
import tormelor.idwaiter.api_retrofit2.bridge.RetrofitUploadImageControllerBridge
import tormelor.idwaiter.api_retrofit2.controllers.RetrofitUploadImageController
import tormelor.idwaiter.domain.internet.CheckInternetAvailabilityRetrofitUploadImageControllerBridge
import tormelor.idwaiter.domain.internet.RetrofitNetworkExceptionValidation

class UploadImageControllerProvider {
    companion object {

        /**
         * Must be set by init before any get call, otherwise the context!! dereferences throw a
         * NullPointerException.
         */
        private var context: Context? = null

        @JvmStatic
        fun init(context: Context) {
            this.context = context
        }

        /**
         * Nothing is cached, so each call creates a new OkHttp client and Retrofit instance; the
         * lock only serializes these builds.
         */
        @JvmStatic
        fun get(url: String): UploadImageController
                = synchronized(this) {
            ControllerProviderHelper
                .newCommonRetrofitBuilder(url)
                .client(
                    ControllerProviderHelper
                        .newCommonClientBuilder(context!!.applicationContext)
                        .build()
                )
                .build()
                .create(RetrofitUploadImageController::class.java)
                .let { RetrofitUploadImageControllerBridge(it) }
                .let { controller ->
                    CheckInternetAvailabilityRetrofitUploadImageControllerBridge(
                        controller,
                        RetrofitNetworkExceptionValidation(),
                        context!!.getString(R.string.internet_unavailable_msg)
                    )
                }
        }

    }
}
