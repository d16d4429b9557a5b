/*
 * Shows the outcome of a member QR scan. It reads a JSON scan response from the launching intent,
 * builds the view and the presenter, and has the presenter fill the screen once. Both objects pass
 * through wrapToProxy with a call stack built from the class tag, and only their interface types
 * are kept.
 */
package tormelor.idwaiter.view.home.ui.qr_scan_member

import android.app.Activity
import android.os.Bundle

import com.google.gson.Gson

import tormelor.idwaiter.R
import tormelor.idwaiter.dto.user.member.qr_scan.ScanningMemberResponse
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.home.ui.qr_scan_member.presenter.IQRScanMemberPresenter
import tormelor.idwaiter.view.home.ui.qr_scan_member.presenter.QRScanMemberPresenter
import tormelor.idwaiter.view.home.ui.qr_scan_member.view.IQRScanMemberView
import tormelor.idwaiter.view.home.ui.qr_scan_member.view.QRScanMemberView

class QRScanMemberActivity : BaseActivity() {

    private lateinit var presenter: IQRScanMemberPresenter

    private val TAG = QRScanMemberActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_scan_member)

        // Must run after setContentView, because the view's constructor looks up its widgets with
        // findViewById. The lambda sends the toolbar back icon through onBackPressed.
        val qrScanMemberView: IQRScanMemberView = wrapToProxy(QRScanMemberView(this) { onBackPressed() }, buildViewFunctionCallStack(TAG))

        // The two !! operators throw if the intent has no extras or no JSON_SCANNING_MEMBER
        // string, and Gson throws on malformed JSON, so every launcher must supply this extra.
        val scanningMemberResponse = Gson().fromJson(
            intent.extras!!.getString(JSON_SCANNING_MEMBER)!!,
            ScanningMemberResponse::class.java
        )

        presenter = wrapToProxy(
            QRScanMemberPresenter(qrScanMemberView, scanningMemberResponse),
            buildPresenterFunctionCallStack(TAG)
        )

        presenter.onCreate()
    }

    companion object {
        const val JSON_SCANNING_MEMBER = "json_scanning_member"
    }

    /**
     * Leaving by the back key or by the toolbar icon reports RESULT_OK with no data, never a
     * cancel.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
