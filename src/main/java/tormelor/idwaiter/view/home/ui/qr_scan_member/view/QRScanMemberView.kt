/*
 * Renders a scanned member on the activity's widgets. Every widget is looked up in the
 * constructor, so the layout must already be set. setupStatusView maps status codes to a toolbar
 * colour and label. setupMember writes four known fields into dedicated header views and sends the
 * remaining non-null fields, sorted by id, to a RecyclerView adapter attached in init. The init
 * block also wires the back icon and makes the photo square after the first layout.
 */
package tormelor.idwaiter.view.home.ui.qr_scan_member.view

import android.app.Activity
import android.content.res.Resources
import android.net.Uri
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import tormelor.idwaiter.R
import tormelor.idwaiter.common.DisplayableImage
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.dto.user.member.Field
import tormelor.idwaiter.view.home.ui.qr_scan.ScanningStatus

class QRScanMemberView(activity: Activity, onBack: () -> Unit) : IQRScanMemberView {

    private val resources: Resources = activity.resources

    private val vStatus: View = activity.findViewById(R.id.v_toolbar_status)
    private val tvStatus: TextView = activity.findViewById(R.id.tv_toolbar_title)
    private val tvFirstName: TextView = activity.findViewById(R.id.tv_first_name_field)
    private val tvLastName: TextView = activity.findViewById(R.id.tv_last_name_field)
    private val tvMemberId: TextView = activity.findViewById(R.id.tv_member_id_field)
    private val ivMemberPhoto: ImageView = activity.findViewById(R.id.iv_member_photo)

    private val rvQRMemberFields: RecyclerView = activity.findViewById(R.id.rv_qr_member_fields)
    /**
     * Starts empty and is attached in init, so the list shows no rows until setupMember runs.
     */
    private val qrMemberFieldsRVAdapter: QRMemberFieldsRVAdapter = QRMemberFieldsRVAdapter(mutableListOf())

    /**
     * The branches are checked in order and the first one that matches wins. For example, a list
     * that holds both the not-active value and the verified value shows not-active. If no value
     * matches, the toolbar keeps its layout defaults.
     */
    override fun setupStatusView(scanningStatus: List<String>) {
        when {
            SCANNING_STATUS_SCANNING_NOT_ACTIVE.any { scanningStatus.contains(it) } -> {
                setNoActiveStatus()
            }
            SCANNING_STATUS_SCANNING_EXPIRED.any { scanningStatus.contains(it) } -> {
                setExpiredStatus()
            }
            SCANNING_STATUS_SCANNING_NOT_VERIFIED.any { scanningStatus.contains(it) } -> {
                setNotVerifiedStatus()
            }
            SCANNING_STATUS_SCANNING_VERIFIED.any { scanningStatus.contains(it) } -> {
                setVerifiedStatus()
            }
        }
    }

    /**
     * The same fields feed two outputs. For example, "First name" (id 1) goes to the header,
     * "Email" (id 3) and "Phone" (id 2, value null) go to the filter, and the list shows only
     * Email, because names in SKIP_FIELDS and null values are dropped.
     */
    override fun setupMember(member: ClubMember) {
        member.fields.forEach { field -> setFieldInfo(field) }

        qrMemberFieldsRVAdapter.updateFields(
            member.fields.sortedBy { f -> f.id }.filter { f ->
            !SKIP_FIELDS.contains(f.name) && f.value != null
        })

        // Needed because updateFields changes the list without notifying the RecyclerView.
        qrMemberFieldsRVAdapter.notifyDataSetChanged()
    }

    /**
     * Names must match exactly and are case-sensitive. Unknown names are ignored here and can
     * still appear in the field list.
     */
    private fun setFieldInfo(field: Field) {
        when (field.name) {
            "Photo url" -> {
                // The photo loads only when the value is non-empty and does not contain the
                // empty_photo string. Otherwise the image view keeps whatever the layout gave it.
                if (!field.value.toString().contains(resources.getString(R.string.empty_photo)) && field.value.toString().isNotEmpty()) {
                    DisplayableImage(ivMemberPhoto.context, Uri.parse(field.value.toString())).display(ivMemberPhoto, R.drawable.ic_person)
                }
            }
            "Member ID" -> tvMemberId.text = field.value.toString()
            "First name" -> tvFirstName.text = field.value.toString()
            "Last name" -> tvLastName.text = field.value.toString()
        }
    }

    private fun setNoActiveStatus() {
        vStatus.setBackgroundColor(resources.getColor(R.color.status_not_active, null))
        tvStatus.text = resources.getString(R.string.not_active)
    }

    private fun setExpiredStatus() {
        vStatus.setBackgroundColor(resources.getColor(R.color.status_expired, null))
        tvStatus.text = resources.getString(R.string.expired)
    }

    private fun setNotVerifiedStatus() {
        // Uses the same colour as not-active, but with its own label.
        vStatus.setBackgroundColor(resources.getColor(R.color.status_not_active, null))
        tvStatus.text = resources.getString(R.string.not_verified)
    }

    private fun setVerifiedStatus() {
        vStatus.setBackgroundColor(resources.getColor(R.color.status_valid, null))
        tvStatus.text = resources.getString(R.string.valid)
    }

    companion object {
        private val SCANNING_STATUS_SCANNING_NOT_ACTIVE = listOf(
            ScanningStatus.SCANNING_NOT_ACTIVE.value
        )
        private val SCANNING_STATUS_SCANNING_EXPIRED = listOf(
            ScanningStatus.SCANNING_EXPIRED.value
        )
        /**
         * Not-verified, new and request-sent all share the not-verified display.
         */
        private val SCANNING_STATUS_SCANNING_NOT_VERIFIED = listOf(
            ScanningStatus.SCANNING_NOT_VERIFIED.value,
            ScanningStatus.SCANNING_NEW.value,
            ScanningStatus.SCANNING_REQUEST_SENT.value
        )
        /**
         * Verified, active and not-expired all show as valid.
         */
        private val SCANNING_STATUS_SCANNING_VERIFIED = listOf(
            ScanningStatus.SCANNING_VERIFIED.value,
            ScanningStatus.SCANNING_ACTIVE.value,
            ScanningStatus.SCANNING_NOT_EXPIRED.value
        )
        /**
         * These names are either shown in the header or not shown at all, so they are kept out of
         * the field list. Matching is exact by name.
         */
        private val SKIP_FIELDS = listOf(
            "Member ID", "First name",
            "Last name", "Photo url", "Card type",
            "Groups", "Activate", "Full name",
            "Status", "Opt-out"
        )
    }

    init {
        activity.findViewById<ImageView>(R.id.iv_toolbar_left).setOnClickListener { onBack.invoke() }

        // Make the photo square once its width is known
        ivMemberPhoto.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first means it runs once. Otherwise it would fire again on
                // each later layout pass, including the one that requestLayout triggers.
                ivMemberPhoto.viewTreeObserver.removeOnGlobalLayoutListener(this)

                ivMemberPhoto.layoutParams.height = ivMemberPhoto.width
                ivMemberPhoto.requestLayout()
            }
        })

        // The field list scrolls vertically in a single column.
        rvQRMemberFields.layoutManager = LinearLayoutManager(activity)
        rvQRMemberFields.adapter = qrMemberFieldsRVAdapter
    }
}
