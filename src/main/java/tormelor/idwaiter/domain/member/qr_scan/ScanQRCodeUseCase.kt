/*
 * Handles a QR scan by handing the ScanQRCode to the controller and returning its
 * ScanningMemberResponse as is.
 */
package tormelor.idwaiter.domain.member.qr_scan

import tormelor.idwaiter.api.controllers.IdWaiterController
import tormelor.idwaiter.dto.user.member.qr_scan.ScanQRCode
import tormelor.idwaiter.dto.user.member.qr_scan.ScanningMemberResponse

class ScanQRCodeUseCase(private val controller: IdWaiterController) : IScanQRCodeUseCase {
    override fun execute(scanQRCode: ScanQRCode): ScanningMemberResponse =
        controller.scanQRCode(scanQRCode)
}
