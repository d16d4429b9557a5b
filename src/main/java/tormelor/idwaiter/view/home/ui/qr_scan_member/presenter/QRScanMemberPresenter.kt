/*
 * Passes an already parsed scan response to the view, with the status bar first and the member
 * details second. It keeps no state of its own beyond its two constructor arguments and sends no
 * requests.
 */
package tormelor.idwaiter.view.home.ui.qr_scan_member.presenter

import tormelor.idwaiter.dto.user.member.qr_scan.ScanningMemberResponse
import tormelor.idwaiter.view.home.ui.qr_scan_member.view.IQRScanMemberView

class QRScanMemberPresenter(
    private val view: IQRScanMemberView,
    private val scanningMemberResponse: ScanningMemberResponse
) : IQRScanMemberPresenter {

    override fun onCreate() {
        view.setupStatusView(scanningMemberResponse.scanningStatus)

        view.setupMember(scanningMemberResponse.member)
    }
}
