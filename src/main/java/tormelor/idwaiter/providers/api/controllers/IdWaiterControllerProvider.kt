/*
 * Lazily creates one process-wide IdWaiterController and hands the same instance to every caller.
 * The Retrofit service built with the shared helper is wrapped first in a bridge. It is then
 * wrapped in an internet-availability check that reports network failures with the
 * internet_unavailable_msg string.
 */
package tormelor.idwaiter.providers.api.controllers

import android.content.Context
import tormelor.idwaiter.R
import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.api_retrofit2.bridge.RetrofitIdWaiterControllerBridge
import tormelor.idwaiter.api_retrofit2.controllers.RetrofitIdWaiterController
import tormelor.idwaiter.domain.internet.CheckInternetAvailabilityRetrofitIdWaiterControllerBridge
import tormelor.idwaiter.domain.internet.RetrofitNetworkExceptionValidation

class IdWaiterControllerProvider {
    companion object {

        /**
         * Built from whichever context reaches get first; contexts passed on later calls are
         * ignored.
         */
        private var instance: IdWaiterController? = null

        @JvmStatic
        fun get(context: Context): IdWaiterController {
            if (instance == null) {
                synchronized(this) {
                    // Checked again inside the lock because another thread may have built it while
                    // this one waited.
                    if (instance == null) {
                        instance = ControllerProviderHelper
                            .newCommonRetrofitBuilder()
                            .client(
                                ControllerProviderHelper
                                    .newCommonClientBuilder(context.applicationContext)
                                    .build()
                            )
                            .build()
                            .create(RetrofitIdWaiterController::class.java)
                            .let { RetrofitIdWaiterControllerBridge(it) }
                            .let { controller ->
                                CheckInternetAvailabilityRetrofitIdWaiterControllerBridge(
                                    controller,
                                    RetrofitNetworkExceptionValidation(),
                                    context.getString(R.string.internet_unavailable_msg)
                                )
                            }
                    }
                }
            }

            // Non-null here, since either the earlier check or the locked block assigned it.
            return instance!!
        }

    }
}
