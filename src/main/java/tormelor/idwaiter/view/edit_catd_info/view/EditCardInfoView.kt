/*
 * Drives an Android screen for editing a member's card, covering the card preview, the member
 * photo, a list of editable fields, a photo crop overlay, a progress overlay and message dialogs.
 * The constructor sets toolbar text and wires clicks to the callbacks it is given. The
 * IEditCardInfoView methods then fill and update the screen. The crop flow runs from cropPhoto,
 * which opens the overlay, to the Save button, which calls saveCrop; saveCrop writes the crop to a
 * cache file on a background thread and hands it to updatePhotoFile. Submit sends the adapter's
 * current field list to onSubmit.
 */
package tormelor.idwaiter.view.edit_catd_info.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.theartofdev.edmodo.cropper.CropImageView
import com.wajahatkarim3.easyflipview.EasyFlipView

import tormelor.idwaiter.R
import tormelor.idwaiter.common.DisplayableImage
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.domain.viewUtils.dialog.IdWaiterDialogViewBuilder
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.dto.user.member.Field
import tormelor.idwaiter.view.cards_page.view.SetupCardView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import java.util.concurrent.Executors

/**
 * All views are passed in already inflated; only those used after construction are kept as
 * properties, while toolbar, list and button views are only wired in init.
 */
class EditCardInfoView(
    private val context: Context,
    private val ivEditCardInfoPhoto: ImageView,
    private val cropImageView: CropImageView,
    private val clCropPhotoLayout: ConstraintLayout,
    private val fvCardFlip: EasyFlipView,
    private val tvFullScreenCardSide: TextView,
    private val ivFullSizeCardFlip: ImageView,
    private val vFullSizeCardFlip: View,
    private val clCardFrontSide: ConstraintLayout,
    private val clCardBackSide: ConstraintLayout,
    private val cvCardFrontSide: CardView,
    private val cvCardBackSide: CardView,
    private val ivCardFrontSideBackground: ImageView,
    private val ivCardBackSideBackground: ImageView,
    tvCropToolbarLeft: TextView,
    tvCropToolbarRight: TextView,
    ivToolbarLeft: ImageView,
    tvToolbarTitle: TextView,
    rvEditMemberFields: RecyclerView,
    private val vEditCardInfo: View,
    private val pbEditCardInfo: ProgressBar,
    btnEditCardInfoSubmit: Button,
    private val updatePhotoFile: (File) -> Unit,
    private val onOpenFullSizeCard: () -> Unit,
    private val onBack: () -> Unit,
    onSubmit: (List<Field>) -> Unit,
    onCancelCrop: () -> Unit,
    onShowNonEditableFieldMessage: () -> Unit
) : IEditCardInfoView {

    private companion object {
        /**
         * Passed to setAspectRatio as 3 by 4, so the crop frame is 3 units wide for every 4 high.
         */
        const val ASPECT_RATIO_X = 3
        const val ASPECT_RATIO_Y = 4

        /**
         * Fields whose name equals one of these strings exactly are left out of the editable list
         * in setupMember; "Photo url" is still read by setFieldInfo before that filtering.
         */
        val SKIP_FIELDS = listOf(
            "Photo url",
            "Card type",
            "Groups",
            "Activate",
            "Full name",
            "Status",
            "Opt-out"
        )
    }

    /**
     * Starts empty and is filled by setupMember; the callback handed to the adapter forwards to
     * onShowNonEditableFieldMessage.
     */
    private val editFieldsRVAdapter = EditFieldsRVAdapter(ArrayList()) {
        onShowNonEditableFieldMessage()
    }

    init {
        tvCropToolbarLeft.text = context.resources.getString(R.string.cancel)
        tvCropToolbarRight.text = context.resources.getString(R.string.save)
        ivToolbarLeft.setImageResource(R.drawable.ic_icon_back_blue)
        tvToolbarTitle.text = context.resources.getString(R.string.edit_card_info)
        // Cancel closes the crop overlay without writing anything, then notifies the owner.
        tvCropToolbarLeft.setOnClickListener {
            clCropPhotoLayout.gone()
            onCancelCrop()
        }
        tvCropToolbarRight.setOnClickListener {
            saveCrop()
        }
        // Tapping either side of the card opens the full-size card view.
        clCardBackSide.setOnClickListener {
            onOpenFullSizeCard()
        }
        clCardFrontSide.setOnClickListener {
            onOpenFullSizeCard()
        }
        rvEditMemberFields.layoutManager = LinearLayoutManager(context)
        rvEditMemberFields.adapter = editFieldsRVAdapter
        // Reads the adapter's fields at click time, so any edits made in the list are what gets
        // submitted; no checks happen here.
        btnEditCardInfoSubmit.setOnClickListener {
            onSubmit(editFieldsRVAdapter.getFields())
        }
    }

    /**
     * A non-empty path overwrites the photo URL on both sides of the passed MyCard with a file
     * URI, changing that object; an empty path keeps its existing URLs.
     */
    override fun setupCard(myCard: MyCard, originalUserImageFilePath: String) {
        if (originalUserImageFilePath.isNotEmpty()) {
            val imageUri = Uri.fromFile(File(originalUserImageFilePath))
            myCard.card.front.photo.imageURL = imageUri.toString()
            myCard.card.back.photo.imageURL = imageUri.toString()
        }
        val cardView = SetupCardView(
            myCard,
            false
        )
        // The card fills its parent with top and bottom margins from card_flip_margin; toInt
        // truncates, so 16.7px becomes 16.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.setMargins(
            0,
            context.resources.getDimension(R.dimen.card_flip_margin).toInt(),
            0,
            context.resources.getDimension(R.dimen.card_flip_margin).toInt()
        )
        layoutParams.gravity = Gravity.CENTER
        cardView.setupFrontSide(
            layoutParams,
            ivCardFrontSideBackground,
            clCardFrontSide,
            cvCardFrontSide,
            cvCardBackSide
        )
        cardView.setupBackSide(ivCardBackSideBackground, clCardBackSide)
    }


    /**
     * The photo is shown first from the full field list; the list then gets the fields sorted by
     * ascending id minus the skipped names, and notifyDataSetChanged rebinds every row.
     */
    override fun setupMember(clubMember: ClubMember) {
        clubMember.fields.forEach { setFieldInfo(it) }
        editFieldsRVAdapter.updateFields(clubMember.fields.sortedBy { it.id }.filterNot { SKIP_FIELDS.contains(it.name) })
        editFieldsRVAdapter.notifyDataSetChanged()
    }

    private fun setFieldInfo(field: Field) {
        when (field.name) {
            "Photo url" -> {
                // The photo is loaded only when the value, as text, is non-empty and does not
                // contain the empty_photo string.
                if (!"${field.value}".contains(context.getString(R.string.empty_photo)) && "${field.value}".isNotEmpty()) {
                    DisplayableImage(ivEditCardInfoPhoto.context, Uri.parse("${field.value}")).display(
                        ivEditCardInfoPhoto
                    )
                }
            }
        }
    }


    /**
     * The overlay is made visible before the image loads asynchronously, and the crop frame is
     * locked to 3:4.
     */
    override fun cropPhoto(filePath: String) {
        clCropPhotoLayout.visible()
        val imageUri = Uri.fromFile(File(filePath))
        cropImageView.setImageUriAsync(imageUri)
        cropImageView.setAspectRatio(ASPECT_RATIO_X, ASPECT_RATIO_Y)
    }

    /**
     * The overlay view and the spinner are always shown and hidden together.
     */
    override fun showProgressBar() {
        vEditCardInfo.visible()
        pbEditCardInfo.visible()
    }

    override fun hideProgressBar() {
        vEditCardInfo.gone()
        pbEditCardInfo.gone()
    }

    /**
     * After the user taps OK, onBack runs and leaves the screen.
     */
    override fun showSuccessMessage() {
        showDialog(context.resources.getString(R.string.member_updated), onBack)
    }

    override fun showAddNewMemberSuccessMessage() {
        showDialog(context.resources.getString(R.string.member_added), onBack)
    }

    override fun showEmptyFieldErrorMessage(fieldName: String) {
        // The field name fills the format placeholder in the please_fill string.
        showDialog(String.format(context.resources.getString(R.string.please_fill), fieldName))
    }

    /**
     * The label starts at the front side; tapping the flip view or vFullSizeCardFlip flips with
     * animation, and the flip listener keeps the label in step with the side shown.
     */
    override fun setupDoubleSide() {
        tvFullScreenCardSide.text = context.resources.getString(R.string.front_side)
        fvCardFlip.setOnClickListener {
            fvCardFlip.flipTheView(true)
        }
        vFullSizeCardFlip.setOnClickListener {
            fvCardFlip.flipTheView(true)
        }
        fvCardFlip.setOnFlipListener { _, newCurrentSide ->
            if (newCurrentSide == EasyFlipView.FlipState.FRONT_SIDE) {
                tvFullScreenCardSide.text = context.resources.getString(R.string.front_side)
            } else {
                tvFullScreenCardSide.text = context.resources.getString(R.string.back_side)
            }
        }
    }

    /**
     * Only the flip control is hidden, so the back side can no longer be reached by the user.
     */
    override fun hideBackSide() {
        ivFullSizeCardFlip.gone()
    }

    override fun showPermissionDeniedError() {
        showDialog(
            context.resources.getString(R.string.can_not_update_card_on_the_server),
            context.resources.getString(R.string.permission_denied)
        )
    }

    override fun showEditMemberError(message: String) {
        showDialog(
            context.resources.getString(R.string.can_not_update_card_on_the_server),
            message
        )
    }

    override fun showNonEditableFieldMessage() {
        showDialog(context.resources.getString(R.string.non_editable_field_message))
    }


    /**
     * The given action runs only from the confirm button; cancel just closes the dialog.
     */
    override fun showOnBackPopup(action: () -> Unit) {
        showTwoButtonDialog(
            context.resources.getString(R.string.are_you_sure_you_want_to_exit),
            context.resources.getString(R.string.leaving_without_submitting),
            action
        )
    }

    /**
     * Message-only dialog; onDialogDismiss is called only from the OK button, after the dialog is
     * dismissed.
     */
    private fun showDialog(
        message: String,
        onDialogDismiss: () -> Unit = {}
    ) {
        val dialog = IdWaiterDialogViewBuilder(context).build()
        dialog.setContentView(R.layout.dialog_layout)
        dialog.findViewById<TextView>(R.id.tv_message_body).text = message
        dialog.findViewById<View>(R.id.btn_message_ok).setOnClickListener(SafeOnClickListener {
            dialog.dismiss()
            onDialogDismiss()
        })
        dialog.show()
    }

    /**
     * Same as the message-only dialog but with a title, using a layout that has a title view.
     */
    private fun showDialog(
        title: String,
        message: String,
        onDialogDismiss: () -> Unit = {}
    ) {
        val dialog = IdWaiterDialogViewBuilder(context).build()
        dialog.setContentView(R.layout.dialog_change_password_layout)
        dialog.findViewById<TextView>(R.id.tv_message_title).text = title
        dialog.findViewById<TextView>(R.id.tv_message_body).text = message
        dialog.findViewById<View>(R.id.btn_message_ok).setOnClickListener(SafeOnClickListener {
            dialog.dismiss()
            onDialogDismiss()
        })
        dialog.show()
    }

    /**
     * The callback is tied to the confirm button only.
     */
    private fun showTwoButtonDialog(
        title: String,
        message: String,
        onDialogDismiss: () -> Unit = {}
    ) {
        val dialog = IdWaiterDialogViewBuilder(context).build()
        dialog.setContentView(R.layout.dialog_two_btn_layout)
        dialog.findViewById<TextView>(R.id.tv_two_btn_message_title).text = title
        dialog.findViewById<TextView>(R.id.tv_two_btn_message_body).text = message
        dialog.findViewById<View>(R.id.btn_message_cancel)
            .setOnClickListener(SafeOnClickListener {
                dialog.dismiss()
            })
        dialog.findViewById<View>(R.id.btn_message_confirm)
            .setOnClickListener(SafeOnClickListener {
                dialog.dismiss()
                onDialogDismiss()
            })
        dialog.show()
    }

    private fun saveCrop() {
        showProgressBar()
        // The crop, PNG encoding and file write run off the main thread; a new single-thread
        // executor is created for each save and shut down once its work is done.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            // The cropped bitmap is taken on the worker thread, so the UI is not blocked while it
            // is made.
            val croppedImage = cropImageView.getCroppedImage()
            // No image is loaded yet: the crop layout stays open so it can be saved once it is.
            if (croppedImage == null) {
                // Views may only be touched on the main thread, so hiding the spinner is posted to
                // the main looper.
                Handler(context.mainLooper).post { hideProgressBar() }
                return@execute
            }
            val newFile =
                File(context.cacheDir, UUID.randomUUID().toString() + "id_waiter_user_photo.jpeg")
            newFile.createNewFile()
            val outStream: FileOutputStream = FileOutputStream(newFile)
            try {
                // The whole image is encoded into memory first and then written to the file in one
                // call.
                val stream = ByteArrayOutputStream()
                croppedImage.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, stream)
                outStream.write(stream.toByteArray())
                // Runs on the worker thread, not the main thread.
                updatePhotoFile(newFile)
            } finally {
                outStream.flush()
                outStream.close()
                Handler(context.mainLooper).post {
                    ivEditCardInfoPhoto.setImageBitmap(croppedImage)
                    clCropPhotoLayout.gone()
                    hideProgressBar()
                }
            }
        }
        // shutdown lets the already submitted task finish and then ends the executor's thread, so
        // no thread is left running after each save.
        executor.shutdown()
    }


}
