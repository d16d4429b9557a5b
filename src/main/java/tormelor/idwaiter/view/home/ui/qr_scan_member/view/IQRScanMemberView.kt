/*
 * Screen operations the presenter drives: colouring the status from status codes, and showing one
 * member's data.
 */
package tormelor.idwaiter.view.home.ui.qr_scan_member.view

import tormelor.idwaiter.dto.user.member.ClubMember

interface IQRScanMemberView {
    fun setupStatusView(scanningStatus: List<String>)
    fun setupMember(member: ClubMember)
}
