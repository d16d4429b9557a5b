/*
 * The contract the activity calls once, after wiring, to populate the screen.
 */
package tormelor.idwaiter.view.home.ui.qr_scan_member.presenter

interface IQRScanMemberPresenter {
    fun onCreate()
}
