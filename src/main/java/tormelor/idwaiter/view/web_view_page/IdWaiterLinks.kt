/*
 * Holds the about, terms, help and privacy page addresses as compile-time constants, reachable
 * without creating an instance.
 */
package tormelor.idwaiter.view.web_view_page

class IdWaiterLinks {
    companion object {
        const val ABOUT_URL = "https://www.site.example/about/"
        const val TERMS_URL = "https://identity.site.example/terms"
        const val HELP_URL = "https://www.site.example/help/"
        const val PRIVACY_POLICY_URL = "https://www.site.example/privacy"
    }
}
