/*
 * Lists four member states, each paired with a display string in value.
 */
package tormelor.idwaiter.view.home.ui.all_members

enum class MemberStatus(val value: String) {
    STATUS_NEW("New"),
    STATUS_REQUEST_SENT("Request sent"),
    STATUS_VERIFIED("Verified"),
    STATUS_NOT_VERIFIED("Not verified")
}
