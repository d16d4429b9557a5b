/*
 * Gives every caller the same ILoginController, created on first use. It uses the helper-built
 * Retrofit with the default base URL and the common client to create the Retrofit login service. A
 * bridge wraps that service, and an outer bridge checks internet availability using
 * RetrofitNetworkExceptionValidation and the internet_unavailable_msg text.
 */
package tormelor.idwaiter.providers.api.controllers

import android.content.Context
import tormelor.idwaiter.R
import tormelor.idwaiter.api.controllers.ILoginController
import tormelor.idwaiter.api_retrofit2.bridge.RetrofitLoginControllerBridge
import tormelor.idwaiter.api_retrofit2.controllers.RetrofitLoginController
import tormelor.idwaiter.domain.internet.CheckInternetAvailabilityRetrofitLoginControllerBridge
import tormelor.idwaiter.domain.internet.RetrofitNetworkExceptionValidation

class LoginControllerProvider {
    companion object {

        private var instance: ILoginController? = null

        @JvmStatic
        fun get(context: Context): ILoginController {
            // Fast path without locking once the controller exists.
            if (instance == null) {
                synchronized(this) {
                    // Rechecked under the lock so two racing first calls create only one
                    // controller.
                    if (instance == null) {
                        // The application context goes to the client builder; the passed context
                        // is only used to read the message string.
                        instance = ControllerProviderHelper
                            .newCommonRetrofitBuilder()
                            .client(
                                ControllerProviderHelper
                                    .newCommonClientBuilder(context.applicationContext)
                                    .build()
                            )
                            .build()
                            .create(RetrofitLoginController::class.java)
                            .let { RetrofitLoginControllerBridge(it) }
                            .let { controller ->
                                CheckInternetAvailabilityRetrofitLoginControllerBridge(
                                    controller,
                                    RetrofitNetworkExceptionValidation(),
                                    context.getString(R.string.internet_unavailable_msg)
                                )
                            }
                    }
                }
            }

            return instance!!
        }
    }
}
