/*
 * Member statuses, each carrying the display text held in status.
 */
package tormelor.idwaiter.view.home.ui.all_members.model

enum class MemberStatus(val status: String) {
    NEW( "New"),
    VERIFIED("Verified"),
    NOT_VERIFIED("Not verified"),
    REQUEST_SENT("Request sent")
}
