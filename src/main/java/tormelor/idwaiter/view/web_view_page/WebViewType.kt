/*
 * Lists the web page kinds, each with a distinct integer code.
 */
package tormelor.idwaiter.view.web_view_page

enum class WebViewType(val type: Int) {
    TERMS_AND_PRIVACY_POLICY(1),
    HELP(2),
    ABOUT(3),
    PRIVACY_POLICY(4)
}
