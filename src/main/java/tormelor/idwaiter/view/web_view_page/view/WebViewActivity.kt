/*
 * Maps the Int page code to one of the fixed IdWaiterLinks URLs and loads it in the screen's
 * WebView. A missing extra defaults to the help code, and any code that matches none of the listed
 * types also falls through to the help page.
 */
package tormelor.idwaiter.view.web_view_page.view

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

import tormelor.idwaiter.R
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.web_view_page.IdWaiterLinks
import tormelor.idwaiter.view.web_view_page.WebViewType

/**
 * Shows the site page chosen by the Int extra "web_view_type" (a WebViewType code).
 */
class WebViewActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        val type = intent.getIntExtra(WEB_VIEW_TYPE, WebViewType.HELP.type)
        val url = when (type) {
            WebViewType.TERMS_AND_PRIVACY_POLICY.type -> IdWaiterLinks.TERMS_URL
            WebViewType.ABOUT.type -> IdWaiterLinks.ABOUT_URL
            WebViewType.PRIVACY_POLICY.type -> IdWaiterLinks.PRIVACY_POLICY_URL
            else -> IdWaiterLinks.HELP_URL
        }

        findViewById<WebView>(R.id.wv_web_view).apply {
            // Links open inside this screen rather than in an outside browser.
            webViewClient = WebViewClient()
            // JavaScript is enabled for whichever page loads. The intent only picks a code, and
            // the URL itself always comes from the constants above.
            settings.javaScriptEnabled = true
            loadUrl(url)
        }
    }

    companion object {
        const val WEB_VIEW_TYPE = "web_view_type"
    }
}
