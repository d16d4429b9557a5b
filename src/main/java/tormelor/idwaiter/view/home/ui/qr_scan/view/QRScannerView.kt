/*
 * Binds the QR scanner screen's widgets to callbacks and drives a ZXing camera view that it
 * creates and adds to a frame at construction. Decoded codes go out through onHandleQRCodeResult,
 * and note edits go out through onUpdateNotes when the note panel closes. The camera is stopped
 * when the panel is reopened from the note label. After the panel closes, a one-time layout
 * listener compares the root view's height with the content layout's height and decides whether to
 * start the camera. setupQrScannerView attaches this object as the scanner's result handler.
 */
package tormelor.idwaiter.view.home.ui.qr_scan.view

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.zxing.Result

import tormelor.idwaiter.R
import tormelor.idwaiter.androidcommonutils.view.EmptyTextWatcher
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.hideKeyboard
import tormelor.idwaiter.common.showKeyboard
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.domain.viewUtils.dialog.IdWaiterDialogViewBuilder

import me.dm7.barcodescanner.zxing.ZXingScannerView

class QRScannerView(
    private val activity: Activity,
    private val onUpdateNotes: (notes: String?) -> Unit,
    private val onHandleQRCodeResult: (result: String) -> Unit,
    onBack: () -> Unit,
) : IQRScannerView, ZXingScannerView.ResultHandler {

    private val ivClose: ImageView = activity.findViewById(R.id.iv_toolbar_left)
    private val tvTitle: TextView = activity.findViewById(R.id.tv_toolbar_title)
    private val ivFlash: ImageView = activity.findViewById(R.id.iv_toolbar_right)
    private val updateNoteLayout: View = activity.findViewById(R.id.update_note_layout)
    private val etUpdateNote: EditText = activity.findViewById(R.id.et_update_note)
    private val tvQrScannerNote: TextView = activity.findViewById(R.id.tv_qr_scanner_note)
    private val clQrScannerRoot: ConstraintLayout = activity.findViewById(R.id.cl_qr_scanner_root)

    /**
     * Created in code and added to the content_frame container, so the scanner exists as soon as
     * this object does.
     */
    private val mScannerView: ZXingScannerView =
        activity.findViewById<ViewGroup>(R.id.content_frame).run {
            ZXingScannerView(activity).also { addView(it) }
        }

    init {
        ivClose.setImageResource(R.drawable.ic_close)
        ivFlash.setImageResource(R.drawable.ic_baseline_flash_on_24)
        ivClose.setOnClickListener {
            onBack()
        }
        ivFlash.setOnClickListener {
            setupFlash()
        }
        tvTitle.text = activity.resources.getString(R.string.scan_and_sync)
        // The note panel is open from construction, with focus and the keyboard on the edit field.
        showNoteLayout()
        // Tapping the note label pauses the camera while the panel is open for editing.
        tvQrScannerNote.setOnClickListener {
            stopScannerView()
            showNoteLayout()
        }
        // Cancel passes null, meaning no new note, so the label keeps whatever the text watcher
        // last mirrored until the callback updates it.
        activity.findViewById<Button>(R.id.btn_update_note_cancel).setOnClickListener {
            hideNoteLayout()
        }
        activity.findViewById<Button>(R.id.btn_update_note_confirm).setOnClickListener {
            hideNoteLayout(etUpdateNote.text.toString())
        }
        // Mirrors each edit into the label as it is typed, before the note is confirmed.
        etUpdateNote.addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                tvQrScannerNote.text = s.toString()
            }
        })
    }

    /**
     * Registers this object for decoded results and makes the laser, border and mask invisible, so
     * only the camera image shows.
     */
    override fun setupQrScannerView() {
        mScannerView.apply {
            setResultHandler(this@QRScannerView)
            setLaserEnabled(false)
            setBorderColor(activity.resources.getColor(android.R.color.transparent, null))
            setMaskColor(activity.resources.getColor(android.R.color.transparent, null))
            setAspectTolerance(ASPECT_TOLERANCE)
        }
    }


    override fun displayNotes(notes: String) {
        tvQrScannerNote.text = notes
        etUpdateNote.setText(notes)
        // Puts the cursor after the last character, for example at 5 for a note of "table".
        etUpdateNote.setSelection(notes.length)
    }

    /**
     * On OK, the dialog closes and the camera preview resumes with this handler, so the next code
     * scanned is delivered here again.
     */
    override fun memberNotFoundError() {
        IdWaiterDialogViewBuilder(activity)
            .build().apply {
            setContentView(R.layout.dialog_layout)
            val tvMessageBody = findViewById<TextView>(R.id.tv_message_body)
            tvMessageBody.text = activity.resources.getString(R.string.member_not_found)
            findViewById<View>(R.id.btn_message_ok).setOnClickListener(
                SafeOnClickListener {
                    dismiss()
                    mScannerView.resumeCameraPreview(this@QRScannerView)
                }
            )
            show()
        }
    }

    override fun resumeCamera() {
        mScannerView.startCamera()
    }

    /**
     * The no-argument Handler posts to the calling thread's looper, so this must be called on a
     * thread that has one.
     */
    override fun startScannerView() {
        // Starts the camera after a short delay.
        Handler().postDelayed({
            mScannerView.startCamera()
        }, CAMERA_DELAY)
    }

    override fun stopScannerView() {
        mScannerView.stopCamera()
    }

    override fun handleResult(rawResult: Result) {
        val result = rawResult.text
        onHandleQRCodeResult(result)
    }

    /**
     * The icon shows the opposite state: with the flash on it shows the flash-off image, and with
     * the flash off it shows the flash-on image.
     */
    private fun setupFlash() {
        mScannerView.flash = !mScannerView.flash
        if (mScannerView.flash) {
            ivFlash.setImageResource(R.drawable.ic_baseline_flash_off_24)
        } else {
            ivFlash.setImageResource(R.drawable.ic_baseline_flash_on_24)
        }
    }

    private fun showNoteLayout() {
        updateNoteLayout.visible()
        etUpdateNote.apply {
            requestFocus()
            showKeyboard()
        }
    }

    /**
     * The callback runs before the next layout pass, so the camera decision below sees the layout
     * after the panel is gone.
     */
    private fun hideNoteLayout(notes: String? = null) {
        updateNoteLayout.gone()
        updateNoteLayout.hideKeyboard()
        onUpdateNotes(notes)
        clQrScannerRoot.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on first call so the check runs once for each close.
                clQrScannerRoot.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val rootView: View = clQrScannerRoot.rootView
                // For example, a root of 2000 pixels and a layout of 1850 gives 150, which is
                // above 100, so the camera starts; a difference of 80 leaves it stopped.
                val diffHeight = rootView.height - clQrScannerRoot.height
                if (diffHeight > HIDE_KEYBOARD_VALUE) {
                    startScannerView()
                }
            }
        })
    }

    companion object {
        /**
         * Milliseconds that startScannerView waits before starting the camera.
         */
        const val CAMERA_DELAY = 200L
        /**
         * Pixel difference between the root height and the layout height above which the camera
         * restarts after the note panel closes.
         */
        const val HIDE_KEYBOARD_VALUE = 100

        // Used with setAspectTolerance, with number between 0 and 1.
        const val ASPECT_TOLERANCE = 0.5f
    }

}
