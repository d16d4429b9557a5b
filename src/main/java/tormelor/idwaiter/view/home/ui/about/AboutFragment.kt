/*
 * Fills the shared toolbar and the version text once the fragment's view exists. A tap on the link
 * hands WebViewType.ABOUT to the web-view use case. The back icon calls the activity's back
 * handling rather than managing the fragment itself, so whatever the host does on back applies
 * here.
 */
package tormelor.idwaiter.view.home.ui.about

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import tormelor.idwaiter.R
import tormelor.idwaiter.providers.LaunchWebViewScreenUseCaseProvider
import tormelor.idwaiter.providers.VersionProvider
import tormelor.idwaiter.view.base_fragment.BaseFragment
import tormelor.idwaiter.view.web_view_page.WebViewType

/**
 * Shows the app's version and opens the about page.
 */
class AboutFragment : BaseFragment() {

    override val layout = R.layout.fragment_about

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_toolbar_left).setImageResource(R.drawable.ic_icon_back_blue)
        view.findViewById<ImageView>(R.id.iv_toolbar_left).setOnClickListener { requireActivity().onBackPressed() }
        view.findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.home_about)
        view.findViewById<TextView>(R.id.tv_about_version).text = VersionProvider.USER_FRIENDLY_VERSION
        view.findViewById<View>(R.id.tv_about_link).setOnClickListener {
            LaunchWebViewScreenUseCaseProvider.get().execute(WebViewType.ABOUT)
        }
    }
}
