/*
 * Holds the method strings sent with analytics events for login, sign-up and scan.
 */
package tormelor.idwaiter.analytics

class FirebaseAnalyticsContentType {
    companion object {
        const val LOGIN = "login"
        const val SIGN_UP = "sign_up"
        const val SCAN_QR_CODE = "scan_qr_code"
    }
}
