/*
 * Declares the scanner screen operations a presenter drives: camera, notes and errors.
 */
package tormelor.idwaiter.view.home.ui.qr_scan.view

interface IQRScannerView {

    fun setupQrScannerView()
    fun displayNotes(notes: String)
    fun stopScannerView()
    fun memberNotFoundError()
    fun resumeCamera()
    fun startScannerView()
}
