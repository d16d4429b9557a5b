/*
 * Opens the web page screen by passing the requested kind, unchanged and unchecked, to the
 * injected activity launcher.
 */
package tormelor.idwaiter.view.web_view_page.model

import tormelor.idwaiter.navigation.launcher.IActivityLauncher
import tormelor.idwaiter.view.web_view_page.WebViewType

class LaunchWebViewScreenUseCase(
    private val activityLauncher: IActivityLauncher
) : ILaunchWebViewScreenUseCase {
    override fun execute(type: WebViewType) {
        activityLauncher.launchWebViewActivity(type)
    }
}
