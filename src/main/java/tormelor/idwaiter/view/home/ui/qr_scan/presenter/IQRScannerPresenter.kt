/*
 * Declares the actions a QR scanner screen forwards to its presenter.
 */
package tormelor.idwaiter.view.home.ui.qr_scan.presenter

interface IQRScannerPresenter {

    fun onCreate()
    fun setupQrScanner()
    fun stopQrScanner()
    fun sendQRCode(qrCodeResult: String)
    fun updateNotes(notes: String?)
    fun resumeCamera()

}
