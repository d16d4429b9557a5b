/*
 * Contract that turns a ScanQRCode into a ScanningMemberResponse for the scanned member.
 */
package tormelor.idwaiter.domain.member.qr_scan

import tormelor.idwaiter.dto.user.member.qr_scan.ScanQRCode
import tormelor.idwaiter.dto.user.member.qr_scan.ScanningMemberResponse

interface IScanQRCodeUseCase {
    fun execute(scanQRCode: ScanQRCode): ScanningMemberResponse
}
