/*
 * Wraps another scan use case, logs an analytics event once the scan finishes, and passes the
 * response back unchanged. The event name is the custom scan string, not a predefined Firebase
 * event.
 */
package tormelor.idwaiter.analytics.qr_scan

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import tormelor.idwaiter.analytics.FirebaseAnalyticsContentType
import tormelor.idwaiter.domain.member.qr_scan.IScanQRCodeUseCase
import tormelor.idwaiter.dto.user.member.qr_scan.ScanQRCode
import tormelor.idwaiter.dto.user.member.qr_scan.ScanningMemberResponse

class FirebaseAnalyticsScanQRCodeUseCase(
    private val origin: IScanQRCodeUseCase
) : IScanQRCodeUseCase {

    private val firebaseAnalytics = Firebase.analytics

    override fun execute(scanQRCode: ScanQRCode): ScanningMemberResponse {
        // If the wrapped scan throws, no event is logged and the exception propagates to the
        // caller.
        val response = origin.execute(scanQRCode)

        val bundle = Bundle()
        bundle.putString(
            FirebaseAnalytics.Param.METHOD,
            FirebaseAnalyticsContentType.SCAN_QR_CODE
        )
        firebaseAnalytics.logEvent(FirebaseAnalyticsContentType.SCAN_QR_CODE, bundle)
        return response
    }
}
