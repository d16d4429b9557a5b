/*
 * Lists QR scan statuses, each carrying a fixed text in its value property.
 */
package tormelor.idwaiter.view.home.ui.qr_scan

enum class ScanningStatus(val value: String) {

    SCANNING_NOT_EXIST("Not exist"),
    SCANNING_NOT_ACTIVE("Not Active"),
    SCANNING_EXPIRED("Expired"),
    SCANNING_NOT_VERIFIED("Not verified"),
    SCANNING_NEW("New"),
    SCANNING_REQUEST_SENT("Request Sent"),
    SCANNING_VERIFIED("Verified"),
    SCANNING_ACTIVE("Active"),
    SCANNING_NOT_EXPIRED("Not Expired"),

}
