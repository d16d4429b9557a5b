/*
 * Connects the QR scanner view to a notes repository, a scan use case and a location source.
 * onCreate initializes location, then loads the saved note into the view; updateNotes either saves
 * a new note or reloads the stored one. The current note is kept in one field that sendQRCode
 * reads, so each scan sends the last note set, along with the club id and coordinates. A response
 * whose status contains the not-exist value shows an error on the view; any other response goes to
 * the member page callback.
 */
package tormelor.idwaiter.view.home.ui.qr_scan.presenter

import tormelor.idwaiter.commonutils.exceptions.NotFoundException
import tormelor.idwaiter.data.repository.notes.INotesRepository
import tormelor.idwaiter.domain.member.qr_scan.IScanQRCodeUseCase
import tormelor.idwaiter.dto.user.member.qr_scan.ScanQRCode
import tormelor.idwaiter.dto.user.member.qr_scan.ScanningMemberResponse
import tormelor.idwaiter.view.home.ui.qr_scan.ScanningStatus
import tormelor.idwaiter.view.home.ui.qr_scan.model.IMyLocation
import tormelor.idwaiter.view.home.ui.qr_scan.view.IQRScannerView

class QRScannerPresenter(
    private val view: IQRScannerView,
    private val notesRepository: INotesRepository,
    private val scanQRCodeUseCase: IScanQRCodeUseCase,
    private val myLocation: IMyLocation,
    private val launchQRScanMemberPage: (ScanningMemberResponse) -> Unit,
    private val clubId: String,
) : IQRScannerPresenter {

    /**
     * Starts empty, so a scan made before any note is loaded or set sends an empty note; onCreate
     * leaves it empty when the repository throws NotFoundException.
     */
    private var note: String = ""

    override fun onCreate() {
        myLocation.onInit()
        try {
            note = notesRepository.load() ?: ""
            view.displayNotes(note)
        } catch (nfE: NotFoundException) {
            nfE.printStackTrace()
        }
    }

    override fun setupQrScanner() {
        view.setupQrScannerView()
    }

    override fun stopQrScanner() {
        view.stopScannerView()
    }

    override fun resumeCamera() {
        view.resumeCamera()
    }

    override fun updateNotes(notes: String?) {
        if (notes != null) {
            note = notes
            // A non-null save result ends here. Otherwise, as with a null argument, the note is
            // reloaded from the repository and shown, and falls back to empty when none is found.
            if (notesRepository.save(note) != null) return
        }
        try {
            note = notesRepository.load() ?: ""
            view.displayNotes(note)
        } catch (e: NotFoundException) {
            note = ""
            view.displayNotes(note)
        }

    }

    override fun sendQRCode(qrCodeResult: String) {
        val scanningMemberResponse =
            scanQRCodeUseCase.execute(
                ScanQRCode(
                    code = qrCodeResult,
                    note = note,
                    clubId = clubId,
                    latitude = myLocation.latitude.toString(),
                    longitude = myLocation.longitude.toString(),
                )
            )

        if (scanningMemberResponse.scanningStatus.contains(ScanningStatus.SCANNING_NOT_EXIST.value)) {
            view.memberNotFoundError()
        } else {
            launchQRScanMemberPage(scanningMemberResponse)
        }

    }

}
