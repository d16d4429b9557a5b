/*
 * Hosts the QR scanning screen. It builds the view and presenter, gives the presenter a club id
 * from the launching Intent, and ties the scanner to the Activity lifecycle. A successful scan
 * reaches launchQRScanMemberPage, which serializes the response to JSON and opens the member page
 * for a result; returning with RESULT_OK resumes the camera. A companion-level state flag, set
 * from outside through state(), makes onResume also resume the camera once after a return from the
 * background.
 */
package tormelor.idwaiter.view.home.ui.qr_scan

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.google.gson.Gson

import tormelor.idwaiter.R
import tormelor.idwaiter.data.repository.notes.INotesRepository
import tormelor.idwaiter.domain.member.qr_scan.IScanQRCodeUseCase
import tormelor.idwaiter.dto.user.member.qr_scan.ScanningMemberResponse
import tormelor.idwaiter.providers.member.qr_scan.ScanQRCodeUseCaseProvider
import tormelor.idwaiter.providers.notes.NotesRepositoryProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.home.ui.qr_scan.model.IMyLocation
import tormelor.idwaiter.view.home.ui.qr_scan.model.MyLocation
import tormelor.idwaiter.view.home.ui.qr_scan.presenter.IQRScannerPresenter
import tormelor.idwaiter.view.home.ui.qr_scan.presenter.QRScannerPresenter
import tormelor.idwaiter.view.home.ui.qr_scan.view.IQRScannerView
import tormelor.idwaiter.view.home.ui.qr_scan.view.QRScannerView
import tormelor.idwaiter.view.home.ui.qr_scan_member.QRScanMemberActivity

class QRScannerActivity : BaseActivity() {

    private lateinit var presenter: IQRScannerPresenter

    private val TAG = this::class.java.simpleName

    companion object {
        const val REQUEST_CODE_QR_MEMBER_PAGE = 1709
        const val ZXING_CAMERA_PERMISSION = 1
        const val FROM_BACKGROUND = 1
        const val FROM_FOREGROUND = 2

        /**
         * Lives in the companion, so one value is shared by every instance of this Activity and
         * outlasts any single instance within the process.
         */
        private var state = FROM_FOREGROUND

        fun state(newState: Int) {
            state = newState
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_simple_scanner)

        // These callbacks read presenter only when invoked, so they rely on the lateinit
        // assignment below having run first; an earlier call would throw
        // UninitializedPropertyAccessException.
        val view: IQRScannerView = QRScannerView(
            this,
            { newReasonOfVisit ->
                presenter.updateNotes(newReasonOfVisit)
            },
            { comment ->
                presenter.sendQRCode(comment)
            },
            { onBackPressed() }).wrapToProxy(buildViewFunctionCallStack(TAG))

        val notesRepository: INotesRepository = NotesRepositoryProvider.get(applicationContext)
        val scanningQrCodeUseCase: IScanQRCodeUseCase = ScanQRCodeUseCaseProvider.get(applicationContext)
        val location: IMyLocation = MyLocation(this)
        // Launching without extras or without a club_id string fails here with a
        // NullPointerException.
        val clubId = intent.extras!!.getString("club_id")!!

        presenter = QRScannerPresenter(
            view, notesRepository, scanningQrCodeUseCase, location,
            { scanningQRCodeResponse ->
                launchQRScanMemberPage(scanningQRCodeResponse)
            },
            clubId
        ).wrapToProxy(buildPresenterFunctionCallStack(TAG))

        presenter.onCreate()
    }

    private fun launchQRScanMemberPage(scanningQRCodeResponse: ScanningMemberResponse) {
        startActivityForResult(
            Intent(this, QRScanMemberActivity::class.java).apply {
                // The member page receives the scan response as a Gson JSON string under its own
                // extra key, not as a Parcelable.
                putExtra(QRScanMemberActivity.JSON_SCANNING_MEMBER, Gson().toJson(scanningQRCodeResponse))
            }, REQUEST_CODE_QR_MEMBER_PAGE
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and pairs with stopQrScanner in onPause.
        presenter.setupQrScanner()
        if (state == FROM_BACKGROUND) {
            presenter.resumeCamera()
            // Reset so that later resumes skip resumeCamera until state() marks another background
            // return.
            state = FROM_FOREGROUND
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.stopQrScanner()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and other request codes leave the camera as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR_MEMBER_PAGE) {
            presenter.resumeCamera()
        }
    }

}
