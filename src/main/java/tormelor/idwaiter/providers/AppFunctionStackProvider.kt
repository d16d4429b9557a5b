/*
 * Hands out one lazily created AppFunctionStackBuilder, built with the view from
 * ErrorMessageViewProvider, so that provider's get runs the first time.
 */
package tormelor.idwaiter.providers

import tormelor.idwaiter.common.AppFunctionStackBuilder

class AppFunctionStackProvider {
    companion object {
        private var functionBuilder: AppFunctionStackBuilder? = null

        fun get(): AppFunctionStackBuilder {
            if (functionBuilder == null)
                synchronized(this) {
                    if (functionBuilder == null) {
                        functionBuilder =
                            AppFunctionStackBuilder(
                                errorMessageView = ErrorMessageViewProvider.get(),
                            )
                    }
                }
            // Returns the cached builder, so later calls skip construction entirely.
            return functionBuilder ?: throw NullPointerException()
        }
    }
}
