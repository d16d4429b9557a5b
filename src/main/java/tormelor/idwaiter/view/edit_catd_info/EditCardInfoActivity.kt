/*
 * Hosts the card-info editing screen. It finds the layout widgets, wraps them in an
 * EditCardInfoView, and builds an EditCardInfoPresenter from the intent extras and the use cases.
 * Clicks, Back and activity results are routed to the presenter. The view and the presenter reach
 * each other through lambdas, so the presenter field must be assigned before any view callback
 * fires. Camera and gallery results come back through onActivityResult and start the crop step,
 * and the flow-type extra decides how Back behaves. A global layout listener takes focus away from
 * the input fields when the keyboard closes, and it is removed on destroy.
 */
package tormelor.idwaiter.view.edit_catd_info

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.theartofdev.edmodo.cropper.CropImageView
import com.wajahatkarim3.easyflipview.EasyFlipView

import tormelor.idwaiter.R
import tormelor.idwaiter.domain.userPicture.DeleteFileUseCase
import tormelor.idwaiter.domain.userPicture.GetFullImagePathByUriPathUseCase
import tormelor.idwaiter.domain.userPicture.MakePhotoUseCase
import tormelor.idwaiter.domain.userPicture.MakePhotoWithPermissionsUseCase
import tormelor.idwaiter.domain.userPicture.OpenGalleryUseCase
import tormelor.idwaiter.domain.userPicture.OpenGalleryWithPermissionsUseCase
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.navigation.launcher.IActivityLauncher
import tormelor.idwaiter.providers.ActivityLauncherProvider
import tormelor.idwaiter.providers.CurrentActivityContextProvider
import tormelor.idwaiter.providers.api.controllers.UploadImageControllerProvider
import tormelor.idwaiter.providers.clubs.LoadMyManagedClubsUseCaseProvider
import tormelor.idwaiter.providers.edit_card.GetLinkForUploadImageUseCaseProvider
import tormelor.idwaiter.providers.member.AddNewMemberUseCaseProvider
import tormelor.idwaiter.providers.member.EditMemberUseCaseProvider
import tormelor.idwaiter.providers.member.LoadWaiterUserUseCaseProvider
import tormelor.idwaiter.providers.non_editable_field_message.NeedToShowNonEditableFieldMessageStateRepositoryProvider
import tormelor.idwaiter.view.base_activity.BaseActivity
import tormelor.idwaiter.view.edit_catd_info.presenter.EditCardInfoPresenter
import tormelor.idwaiter.view.edit_catd_info.presenter.IEditCardInfoPresenter
import tormelor.idwaiter.view.edit_catd_info.view.EditCardInfoView
import tormelor.idwaiter.view.edit_catd_info.view.IEditCardInfoView
import tormelor.idwaiter.view.full_size_card.root.FullSizeCardActivity
import tormelor.idwaiter.view.login.returning_member.ReturningMemberActivity

import java.io.File

/**
 * Key of the edit flow type argument
 */
const val EDIT_FLOW_TYPE = "edit_flow_type"

class EditCardInfoActivity : BaseActivity() {

    private companion object {
        /**
         * Threshold, in pixels, for the gap between the root view height and the layout height. A
         * gap at or below it is read as the keyboard being hidden.
         */
        const val HEIGHT_DIFF = 250
    }

    /**
     * Simple class name, passed to the call-stack builders that go with each wrapToProxy call.
     */
    private val TAG: String = EditCardInfoActivity::class.java.simpleName
    /**
     * Kept as a field so that onDestroy can remove the same listener instance it added.
     */
    private lateinit var keyboardLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    /**
     * Assigned near the end of onCreate. The view's lambdas read it when they run, so a callback
     * fired before assignment would throw UninitializedPropertyAccessException.
     */
    private lateinit var presenter: IEditCardInfoPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_card_info)

        // Initialised here with the application context because the presenter's submit calls
        // UploadImageControllerProvider.get when it uploads a photo.
        UploadImageControllerProvider.init(applicationContext)

        val ivEditCardInfoPhoto = findViewById<ImageView>(R.id.iv_edit_card_info_photo)
        val cropImageView = findViewById<CropImageView>(R.id.cropImageView)
        val clCropPhoto = findViewById<ConstraintLayout>(R.id.cl_crop_photo_layout)

        val widgetFlipView = findViewById<EasyFlipView>(R.id.fv_card_flip)
        val flipViewSideText = findViewById<TextView>(R.id.tv_full_screen_card_side)
        val ivFullSizeCardFlip = findViewById<ImageView>(R.id.iv_full_size_card_flip)
        val vFullSizeCardFlipClickPlace = findViewById<View>(R.id.v_full_size_card_flip_click_place)

        val clCardFrontSide = findViewById<ConstraintLayout>(R.id.cl_card_front_side)
        val clCardBackSide = findViewById<ConstraintLayout>(R.id.cl_card_back_side)
        val cvCardFrontSide = findViewById<CardView>(R.id.cv_card_front_side)
        val cvCardBackSide = findViewById<CardView>(R.id.cv_card_back_side)
        val ivCardFrontSideBackground = findViewById<ImageView>(R.id.iv_card_front_side_background)
        val ivCardBackSideBackground = findViewById<ImageView>(R.id.iv_card_back_side_background)

        // Both crop toolbar texts are looked up inside the included crop toolbar layout, not in
        // the activity's main toolbar.
        val cropToolbarTvLeft = findViewById<View>(R.id.inc_crop_photo_layout_toolbar).findViewById<TextView>(R.id.tv_toolbar_left)
        val cropToolbarTvRight = findViewById<View>(R.id.inc_crop_photo_layout_toolbar).findViewById<TextView>(R.id.tv_toolbar_right)
        val toolbarIvLeft = findViewById<ImageView>(R.id.iv_toolbar_left)
        val toolbarTvTitle = findViewById<TextView>(R.id.tv_toolbar_title)

        val rvEditMemberFields = findViewById<RecyclerView>(R.id.rv_edit_member_fields)
        val vEditMemberInfo = findViewById<View>(R.id.v_edit_card_info)
        val pbEditMemberInfo = findViewById<ProgressBar>(R.id.pb_edit_card_info)
        val btnEditMemberInfo = findViewById<Button>(R.id.btn_edit_card_info_submit)

        // The view gets its widgets plus callbacks into the presenter. Each callback reads the
        // presenter field lazily, which is why the view can be built before the presenter exists.
        val view: IEditCardInfoView = wrapToProxy(
            EditCardInfoView(
                context = this@EditCardInfoActivity,
                ivEditCardInfoPhoto = ivEditCardInfoPhoto,
                cropImageView = cropImageView,
                clCropPhotoLayout = clCropPhoto,
                fvCardFlip = widgetFlipView,
                tvFullScreenCardSide = flipViewSideText,
                ivFullSizeCardFlip = ivFullSizeCardFlip,
                vFullSizeCardFlip = vFullSizeCardFlipClickPlace,
                clCardFrontSide = clCardFrontSide,
                clCardBackSide = clCardBackSide,
                cvCardFrontSide = cvCardFrontSide,
                cvCardBackSide = cvCardBackSide,
                ivCardFrontSideBackground = ivCardFrontSideBackground,
                ivCardBackSideBackground = ivCardBackSideBackground,
                tvCropToolbarLeft = cropToolbarTvLeft,
                tvCropToolbarRight = cropToolbarTvRight,
                ivToolbarLeft = toolbarIvLeft,
                tvToolbarTitle = toolbarTvTitle,
                rvEditMemberFields = rvEditMemberFields,
                vEditCardInfo = vEditMemberInfo,
                pbEditCardInfo = pbEditMemberInfo,
                btnEditCardInfoSubmit = btnEditMemberInfo,
                updatePhotoFile = { presenter.updatePhotoFile(it) },
                onOpenFullSizeCard = { presenter.onOpenFullSizeCard() },
                // Only the success dialogs call this: the changes are submitted, so leave without
                // the "leaving without submitting" prompt.
                onBack = { super.onBackPressed() },
                onSubmit = { presenter.onSubmit(it) },
                onCancelCrop = { presenter.onCancelCrop() },
                onShowNonEditableFieldMessage = { presenter.onShowNonEditableFieldMessage() }
            ),
            buildViewFunctionCallStack(TAG)
        )

        // The plain use cases receive this activity so that the camera and gallery results come
        // back to onActivityResult below. The permission wrappers take the current activity
        // context from the provider.
        val openGalleryUseCase = OpenGalleryUseCase(this)
        val openGalleryWithPermissionsUseCase = OpenGalleryWithPermissionsUseCase(
            openGalleryUseCase,
            CurrentActivityContextProvider.get()
        )
        val makePhotoUseCase = MakePhotoUseCase(this)
        val makePhotoWithPermissionsUseCase = MakePhotoWithPermissionsUseCase(
            makePhotoUseCase,
            CurrentActivityContextProvider.get()
        )
        val getFullImagePathByUriPathUseCase = GetFullImagePathByUriPathUseCase(contentResolver)
        val deleteFileUseCase = DeleteFileUseCase(applicationContext)
        val getLinkForUploadImageUseCase = GetLinkForUploadImageUseCaseProvider.get(applicationContext)
        val editMemberUseCase = EditMemberUseCaseProvider.get(applicationContext)
        val addNewMemberUseCase = AddNewMemberUseCaseProvider.get(applicationContext)
        val loadMyManagedClubsUseCase = LoadMyManagedClubsUseCaseProvider.get(applicationContext)
        val loadWaiterUserUseCase = LoadWaiterUserUseCaseProvider.get(applicationContext)
        val needToShowNonEditableFieldMessageStateRepository = NeedToShowNonEditableFieldMessageStateRepositoryProvider.get(applicationContext)

        // The starting intent must carry extras containing json_card and edit_flow_type, or these
        // lines throw. If json_member is absent, Gson returns null for a null string, so member is
        // null.
        val extras = intent.extras!!
        val myCard: MyCard = Gson().fromJson(extras.getString("json_card"), MyCard::class.java)
        val member: ClubMember? = Gson().fromJson(extras.getString("json_member"), ClubMember::class.java)
        // This literal is the same key as EDIT_FLOW_TYPE. Its value is one of the EditFlowType
        // strings, and it is read again in onBackPressed.
        val editFlowType = extras.getString("edit_flow_type")!!
        // The temporary photo files are created in the app's external files directory. This line
        // throws if that directory is unavailable.
        val externalFilesDir: File = getExternalFilesDir("")!!

        // The presenter is built last, so the view it receives is already set up. Its
        // onBackPressed lambda is separate from the activity's own onBackPressed.
        presenter = wrapToProxy(
            EditCardInfoPresenter(
                view = view,
                openGalleryUseCase = openGalleryWithPermissionsUseCase,
                makePhotoUseCase = makePhotoWithPermissionsUseCase,
                getFullImagePathByUriPathUseCase = getFullImagePathByUriPathUseCase,
                deleteFileUseCase = deleteFileUseCase,
                getLinkForUploadImageUseCase = getLinkForUploadImageUseCase,
                editMemberUseCase = editMemberUseCase,
                addNewMemberUseCase = addNewMemberUseCase,
                loadMyManagedClubsUseCase = loadMyManagedClubsUseCase,
                loadWaiterUserUseCase = loadWaiterUserUseCase,
                needToShowNonEditableFieldMessageStateRepository = needToShowNonEditableFieldMessageStateRepository,
                launchToFullSizeCard = { launchToFullSizeCardPage(it) },
                myCard = myCard,
                clubMember = member,
                editFlowType = editFlowType,
                tmpPhotoDir = externalFilesDir,
                // Called after a successful register submit: leave as a confirmed Back does,
                // without asking again.
                onBackPressed = {
                    runOnUiThread {
                        // Runs on the UI thread so that it can be invoked from whatever thread
                        // submit runs on. It opens the returning-member screen and then finishes
                        // this one, so Back does not return here.
                        ActivityLauncherProvider.get().launchActivity(ReturningMemberActivity::class.java)
                        finish()
                    }
                }
            ),
            buildPresenterFunctionCallStack(TAG)
        )


        // The photo buttons only start the camera or the gallery. Their results come back through
        // onActivityResult.
        findViewById<Button>(R.id.btn_edit_card_info_take_photo).setOnClickListener { presenter.onTakePhoto() }
        findViewById<Button>(R.id.btn_edit_card_info_upload).setOnClickListener { presenter.onUploadPhoto() }
        // The toolbar's back icon goes through the overridden onBackPressed, so it gets the same
        // flow-dependent confirmation as the system Back.
        findViewById<ImageView>(R.id.iv_toolbar_left).setOnClickListener { onBackPressed() }


        // When the keyboard is hidden (small height difference), move focus back to the root layout
        keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // The gap is the root view height minus this layout's height. For example, root 2000
            // and layout 1900 give 100, which is at most 250, so the keyboard counts as closed.
            val heightDiff: Int = findViewById<ConstraintLayout>(R.id.cl_edit_card_info_photo_root).rootView.height - findViewById<ConstraintLayout>(R.id.cl_edit_card_info_photo_root).height
            if (heightDiff <= HEIGHT_DIFF) {
                findViewById<ConstraintLayout>(R.id.cl_edit_card_info_photo_root).apply {
                    // Without focusable-in-touch-mode, requestFocus is ignored in touch mode. With
                    // it, the layout can take focus away from the edited field.
                    isFocusableInTouchMode = true
                    requestFocus()
                }
            }
        }
        findViewById<ConstraintLayout>(R.id.cl_edit_card_info_photo_root).viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
        // Called last, after the listeners are attached, so the presenter's first view calls find
        // a fully wired screen.
        presenter.onCreate()
    }

    /**
     * Sends the card as JSON under json_card, the same key this activity reads its own card from.
     */
    private fun launchToFullSizeCardPage(myCard: MyCard) {
        val launcher: IActivityLauncher = ActivityLauncherProvider.get()
        val intent = Intent(baseContext, FullSizeCardActivity::class.java).apply {
            putExtra("json_card", Gson().toJson(myCard))
        }
        launcher.launchActivity(intent)
    }

    override fun onBackPressed() {
        // register_new_member asks for confirmation and then goes to the returning-member screen.
        // add_new_card asks for confirmation and then performs the normal Back. Every other flow
        // leaves at once.
        when (intent.extras!!.getString("edit_flow_type")!!) {
            "register_new_member" -> {
                presenter.onBackPressedWithConfirmation {
                    ActivityLauncherProvider.get().launchActivity(ReturningMemberActivity::class.java)
                    finish()
                }
            }
            "add_new_card" -> {
                presenter.onBackPressedWithConfirmation {
                    super.onBackPressed()
                }
            }
            else -> super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the latest image path, and deletes the last photo file if it is no longer backed
        // by a path.
        presenter.removeFile()
        // Detaches the layout listener that was added in onCreate.
        findViewById<ConstraintLayout>(R.id.cl_edit_card_info_photo_root).viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 912: photo taken into a file, 913: image picked from the gallery
        if (requestCode == MakePhotoUseCase.CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.onCropImageFromFile()
            }
        } else if (requestCode == OpenGalleryUseCase.GALLERY_REQUEST_CODE) {
            // A null dataString means there is no data URI, so the check protects the non-null
            // assertion on data.
            if (resultCode == Activity.RESULT_OK && data != null && data.dataString != null) {
                presenter.onCropImageFromUri(data.data!!.toString())
            }
        }
    }
}
