/*
 * Declares one operation that opens a screen for a given web page kind.
 */
package tormelor.idwaiter.view.web_view_page.model

import tormelor.idwaiter.view.web_view_page.WebViewType

interface ILaunchWebViewScreenUseCase {
    fun execute(type: WebViewType)
}
