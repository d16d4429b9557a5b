/*
 * Navigation contract covering fixed screens, a web view chosen by WebViewType, and generic
 * launches by class, by class plus an optional Uri, or by a prepared Intent.
 */
package tormelor.idwaiter.navigation.launcher

import android.content.Intent
import android.net.Uri

import tormelor.idwaiter.view.web_view_page.WebViewType

interface IActivityLauncher {
    fun resetToLoginActivity()
    fun resetToHomeActivity()
    fun resetToHomeActivityMessagesTab()
    fun resetToRegisterActivity()
    fun resetToReturningMemberActivity()
    fun launchToLockActivity()
    fun launchWebViewActivity(type: WebViewType)
    fun launchActivity(cls: Class<*>)
    fun launchActivity(cls: Class<*>, data: Uri?)
    fun launchActivity(intent: Intent)
}
