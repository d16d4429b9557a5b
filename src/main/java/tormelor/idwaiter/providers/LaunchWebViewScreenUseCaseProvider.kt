package tormelor.idwaiter.providers

import tormelor.idwaiter.view.web_view_page.model.ILaunchWebViewScreenUseCase
import tormelor.idwaiter.view.web_view_page.model.LaunchWebViewScreenUseCase

import kotlin.jvm.JvmStatic

/**
 * Lazily creates one use case that opens the web view screen through the shared activity launcher.
 */
class LaunchWebViewScreenUseCaseProvider {
    companion object {
        private var activityLauncher: ILaunchWebViewScreenUseCase? = null

        @JvmStatic
        fun get(): ILaunchWebViewScreenUseCase {
            if (activityLauncher == null)
                synchronized(this) {
                    if (activityLauncher == null) {
                        activityLauncher =
                            LaunchWebViewScreenUseCase(
                                activityLauncher = ActivityLauncherProvider.get(),
                            )
                    }
                }
            return activityLauncher ?: throw NullPointerException()
        }
    }
}
