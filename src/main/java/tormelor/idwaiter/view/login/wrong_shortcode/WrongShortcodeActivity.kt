package tormelor.idwaiter.view.login.wrong_shortcode

import android.os.Bundle
import android.widget.LinearLayout

import tormelor.idwaiter.R
import tormelor.idwaiter.providers.LaunchWebViewScreenUseCaseProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.web_view_page.WebViewType

/**
 * Screen shown for a wrong shortcode: its only interaction sends a tap on the help row to the web
 * view screen with the HELP page.
 */
class WrongShortcodeActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wrong_shortcode)

        // The whole LinearLayout row is the click target, not just its text.
        findViewById<LinearLayout>(R.id.ll_need_help_click_here).setOnClickListener {
            LaunchWebViewScreenUseCaseProvider.get().execute(WebViewType.HELP)
        }
    }
}
