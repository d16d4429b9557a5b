/*
 * Lazily creates one web view screen launch use case on top of the shared activity launcher, and
 * returns that instance afterwards.
 */
package tormelor.idwaiter.providers

import tormelor.idwaiter.view.web_view_page.model.ILaunchWebViewScreenUseCase
import tormelor.idwaiter.view.web_view_page.model.LaunchWebViewScreenUseCase

import kotlin.jvm.JvmStatic

class LaunchWebViewScreenUseCaseProvider {
    companion object {
        private var instance: ILaunchWebViewScreenUseCase? = null

        @JvmStatic
        fun get(): ILaunchWebViewScreenUseCase {
            if (instance == null)
                synchronized(this) {
                    if (instance == null) {
                        // Asking for the launcher here chains through ActivityLauncherProvider
                        // into CurrentActivityContextProvider, so the context from
                        // CurrentContextProvider.init should already be set.
                        instance =
                            LaunchWebViewScreenUseCase(
                                activityLauncher = ActivityLauncherProvider.get(),
                            )
                    }
                }
            return instance ?: throw NullPointerException()
        }
    }
}
