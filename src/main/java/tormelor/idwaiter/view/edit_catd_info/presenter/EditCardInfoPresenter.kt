/*
 * Drives the card-edit screen for four flow types. In onCreate it chooses which member fields are
 * locked and hands the member to the view. It keeps two parallel lists: the image paths, where the
 * last one is the current image, and the photo files this screen created. The crop, cancel and
 * destroy paths pop from these lists together. Submit uploads the latest image if there is one,
 * builds a member JSON object from the edited fields, sends it through the edit or add API
 * depending on the flow, and then deletes the created photos.
 */
package tormelor.idwaiter.view.edit_catd_info.presenter

import tormelor.idwaiter.api.controllers.UploadImageController
import tormelor.idwaiter.api.exceptions.EditMemberException
import tormelor.idwaiter.api.exceptions.PermissionDeniedException
import tormelor.idwaiter.data.repository.non_editable_field_message.NeedToShowNonEditableFieldMessageStateRepository
import tormelor.idwaiter.domain.clubs.admin.ILoadMyManagedClubsUseCase
import tormelor.idwaiter.domain.edit_card.IGetLinkForUploadImageUseCase
import tormelor.idwaiter.domain.member.IAddNewMemberUseCase
import tormelor.idwaiter.domain.member.IEditMemberUseCase
import tormelor.idwaiter.domain.member.ILoadWaiterUserUseCase
import tormelor.idwaiter.domain.permission.CheckUserPermissionsUseCase
import tormelor.idwaiter.domain.userPicture.IDeleteFileUseCase
import tormelor.idwaiter.domain.userPicture.IGetFullImagePathByUriPathUseCase
import tormelor.idwaiter.domain.userPicture.IMakePhotoUseCase
import tormelor.idwaiter.domain.userPicture.IOpenGalleryUseCase
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.dto.user.member.Field
import tormelor.idwaiter.providers.api.controllers.UploadImageControllerProvider
import tormelor.idwaiter.view.edit_catd_info.EditFlowType
import tormelor.idwaiter.view.edit_catd_info.MemberFields
import tormelor.idwaiter.view.edit_catd_info.MemberFields.Companion.CLUB_ID
import tormelor.idwaiter.view.edit_catd_info.MemberFields.Companion.ID_FIELD
import tormelor.idwaiter.view.edit_catd_info.MemberFields.Companion.MEMBER_FIELD
import tormelor.idwaiter.view.edit_catd_info.MemberFields.Companion.PHOTO_URL_FIELD
import tormelor.idwaiter.view.edit_catd_info.view.IEditCardInfoView
import org.json.JSONObject
import java.io.File
import java.util.UUID

/**
 * Presenter implements [IEditCardInfoPresenter]
 */
class EditCardInfoPresenter(
    private val view: IEditCardInfoView,
    private val openGalleryUseCase: IOpenGalleryUseCase,
    private val makePhotoUseCase: IMakePhotoUseCase,
    private val getFullImagePathByUriPathUseCase: IGetFullImagePathByUriPathUseCase,
    private val deleteFileUseCase: IDeleteFileUseCase,
    private val getLinkForUploadImageUseCase: IGetLinkForUploadImageUseCase,
    private val editMemberUseCase: IEditMemberUseCase,
    private val addNewMemberUseCase: IAddNewMemberUseCase,
    private val loadMyManagedClubsUseCase: ILoadMyManagedClubsUseCase,
    private val loadWaiterUserUseCase: ILoadWaiterUserUseCase,
    private val needToShowNonEditableFieldMessageStateRepository: NeedToShowNonEditableFieldMessageStateRepository,
    private val launchToFullSizeCard: (MyCard) -> Unit,
    private val myCard: MyCard,
    private val clubMember: ClubMember?,
    private val editFlowType: String,
    private val tmpPhotoDir: File,
    private val onBackPressed: () -> Unit
) : IEditCardInfoPresenter {
    /**
     * Assigned only in onSubmit, just before it is used to upload the image.
     */
    private lateinit var uploadImageController: UploadImageController
    /**
     * Stack of image paths from the camera, the gallery and the crop. The last entry is the image
     * currently in use, and it can outnumber photos because gallery paths have no file of this
     * screen's own.
     */
    private val originalUserImageFilePathList = mutableListOf<String>()

    // Photo files created on this screen
    private val photos = mutableListOf<File>()

    override fun onCreate() {
        // An empty path means there is no user image yet. updatePhotoFile later redraws the card
        // with the cropped image.
        view.setupCard(myCard = myCard, originalUserImageFilePath = "")
        if (myCard.card.double_side) {
            view.setupDoubleSide()
        } else {
            view.hideBackSide()
        }

        // Set which fields are permanent depending on the flow type
        when (editFlowType) {
            EditFlowType.REGISTER_NEW_MEMBER -> {
                // A null member leaves the member form unset in this flow and in the two flows
                // below. Field.permanent is set in place on the member's own fields.
                clubMember?.let {
                    for (i in 0 until it.fields.size) {
                        val field = it.fields[i]
                        // Only first name, last name, phone and email stay editable. For example,
                        // "Groups" becomes permanent and "Email" does not.
                        field.permanent = !EDITABLE_FIELDS.contains(field.name)
                    }
                    view.setupMember(it)
                }
            }
            EditFlowType.ADD_NEW_CARD -> {
                clubMember?.let {
                    for (i in 0 until it.fields.size) {
                        val field = it.fields[i]
                        // Only the skipped fields are forced to permanent. The other fields keep
                        // the permanent flag they arrived with.
                        if (SKIP_FIELDS.contains(field.name)) {
                            field.permanent = true
                        }
                    }
                    view.setupMember(it)
                }
            }
            EditFlowType.TAB_ON_MEMBER -> {
                clubMember?.let {
                    for (i in 0 until it.fields.size) {
                        val field = it.fields[i]
                        // Unlike add-new-card, this assignment also makes every non-skipped field
                        // editable.
                        field.permanent = SKIP_FIELDS.contains(field.name)
                    }
                    view.setupMember(it)
                }
            }
            EditFlowType.ADD_NEW_MEMBER -> {
                // The club for the card must be among the managed clubs, or first throws
                // NoSuchElementException.
                val club = loadMyManagedClubsUseCase
                    .load()
                    .first { it.id == myCard.club_id }

                val user = loadWaiterUserUseCase
                    .load()

                val usersPermissions = club.users_permissions.filter { it.user_email == user.email }
                // Only the first permission entry for the user's email is checked for the
                // full-administration right.
                val hasFullAdministration = usersPermissions.isNotEmpty() &&
                        usersPermissions.first().permissions.contains(FULL_ADMINISTRATION)
                val userPermissions = user.userPermissions

                // An admin, by club entry or by the user's own ADMIN_PERMISSIONS, gets every
                // metadata field unlocked and emptied. These fields are the club's metadata
                // objects themselves, changed in place.
                if (usersPermissions.isNotEmpty() && (hasFullAdministration || userPermissions == CheckUserPermissionsUseCase.ADMIN_PERMISSIONS)) {
                    club.members_meta_data.forEach {
                        it.permanent = false
                        it.value = ""
                    }
                }

                // The new member has an empty id, and its fields are the club's metadata without
                // Member ID, Created and Expiry.
                val clubMember = ClubMember(
                    club.id,
                    "",
                    club.members_meta_data.filter {
                        !SKIP_FIELDS.contains(it.name)
                    }
                )
                view.setupMember(clubMember)
            }
        }
    }

    override fun onOpenFullSizeCard() {
        launchToFullSizeCard.invoke(myCard)
    }

    override fun onTakePhoto() {
        val file = File(
            tmpPhotoDir,
            UUID.randomUUID().toString() + FILE_NAME
        )
        // The path is stored before the camera starts, so onCropImageFromFile can read it as the
        // last entry when the result arrives.
        originalUserImageFilePathList.add(file.absolutePath)
        makePhotoUseCase.execute(file)
        // The file is tracked among the screen's own photos so that cancel or submit can delete
        // it.
        photos.add(file)
    }

    override fun onUploadPhoto() {
        openGalleryUseCase.execute()
    }

    /**
     * Method which open crop photo screen
     */
    override fun onCropImageFromFile() {
        // Relies on onTakePhoto having pushed the camera file path last.
        view.cropPhoto(filePath = originalUserImageFilePathList.last())
    }


    /**
     * Method which open crop photo screen
     * @param filePath of a uploaded image
     */
    override fun onCropImageFromUri(filePath: String) {
        // Only a path is pushed, not a photo file. The gallery image is therefore never deleted by
        // removeFile.
        originalUserImageFilePathList.add(
            getFullImagePathByUriPathUseCase.execute(
                sourceUri = filePath
            )
        )

        view.cropPhoto(filePath = originalUserImageFilePathList.last())
    }

    override fun onCancelCrop() {
        removeFile()
    }


    override fun onShowNonEditableFieldMessage() {
        // The message is shown only once. After that the stored flag is cleared, so later taps do
        // nothing.
        if (needToShowNonEditableFieldMessageStateRepository.load()) {
            view.showNonEditableFieldMessage()
            needToShowNonEditableFieldMessageStateRepository.save(false)
        }
    }

    override fun onBackPressedWithConfirmation(action: () -> Unit) {
        view.showOnBackPopup(action)
    }

    override fun updatePhotoFile(photoFile: File) {
        // The cropped file counts as both a created photo and the newest path, and the card is
        // redrawn with it.
        photos.add(photoFile)
        originalUserImageFilePathList.add(photoFile.absolutePath)
        view.setupCard(myCard = myCard, originalUserImageFilePath = originalUserImageFilePathList.last())
    }

    /**
     * Method which remove any file generated during crop image
     */
    override fun removeFile() {
        if (originalUserImageFilePathList.isNotEmpty()) {
            // Pops the newest path first. The photo list is compared with the shortened path list
            // afterwards.
            originalUserImageFilePathList.remove(originalUserImageFilePathList.last())
        }
        // A photo is deleted only once the paths fall below the photo count. For example, camera
        // then cancel gives paths 1→0 against photos 1, so the file is deleted. Gallery then
        // cancel gives paths 1→0 against photos 0, so nothing is deleted.
        if (photos.isNotEmpty() && originalUserImageFilePathList.size < photos.size) {
            deleteFileUseCase.delete(photos.last())
            photos.remove(photos.last())
        }
    }

    /**
     * Method to submit edit card flow
     */
    override fun onSubmit(updatedFields: List<Field>) {
        // The photo URL sent with the member. It comes from an upload, from the member's existing
        // photo field, or from DEFAULT_PHOTO.
        var imageUrl = ""
        view.showProgressBar()
        // upload photo if we have him to send
        if (originalUserImageFilePathList.isNotEmpty() && originalUserImageFilePathList.last().isNotEmpty()) {
            // Asks for an upload link. The image is uploaded to its upload URL, and its download
            // URL is what the member stores.
            val imageUrlResponse = getLinkForUploadImageUseCase.get()
            uploadImageController = UploadImageControllerProvider.get(
                imageUrlResponse.imageUrl.uploadUrl.url
            )
            uploadImageController.uploadImage(
                pathToFile = originalUserImageFilePathList.last(),
                responseEntity = imageUrlResponse
            )
            imageUrl = imageUrlResponse.imageUrl.downloadUrl
        } else {
            // if user didn't upload image - use old one
            imageUrl = clubMember?.let { member ->
                member.fields.first { it.name == PHOTO_URL_FIELD }.value.toString()
            } ?: DEFAULT_PHOTO
        }


        // Builds the body sent to the API, of the form {"member": {...}}, holding club_id, id,
        // "Photo url" and every edited field.
        val updateObject = JSONObject()
        val memberObject = JSONObject()
        memberObject.put(CLUB_ID, myCard.club_id)
        // JSONObject.put returns the same object, so this test only writes the member's id. The
        // empty id is written only when there is no member.
        if (clubMember == null || memberObject.put(ID_FIELD, clubMember.id) == null) {
            // put empty string when there is no member id
            memberObject.put(ID_FIELD, "")
        }
        memberObject.put(PHOTO_URL_FIELD, imageUrl)
        updatedFields.forEach { field ->
            if (field.value.toString().trim().isEmpty() && REQUIRED_FIELDS.contains(field.name)) {
                view.hideProgressBar()
                view.showEmptyFieldErrorMessage(fieldName = field.name)
                // The progress bar is hidden here because the early return skips the
                // hideProgressBar call at the end.
                return
            }
            // Values are trimmed, as the emptiness check above sees them, so spaces alone fail it.
            memberObject.put(field.name, field.value.toString().trim())
        }
        updateObject.put(MEMBER_FIELD, memberObject)

        try {
            // existing members are updated with the edit member API, a new member with the add new member API
            when (editFlowType) {
                EditFlowType.REGISTER_NEW_MEMBER, EditFlowType.ADD_NEW_CARD, EditFlowType.TAB_ON_MEMBER -> {
                    editMemberUseCase.execute(updateObject = updateObject.toString())
                    // Register leaves through the activity's lambda instead of showing a success
                    // message. The other two edit flows show the message.
                    if (editFlowType == EditFlowType.REGISTER_NEW_MEMBER) {
                        onBackPressed()
                    }
                    if (editFlowType != EditFlowType.REGISTER_NEW_MEMBER) {
                        view.showSuccessMessage()
                    }
                }
                EditFlowType.ADD_NEW_MEMBER -> {
                    addNewMemberUseCase.execute(updateObject = updateObject.toString())
                    view.showAddNewMemberSuccessMessage()
                }
            }
            // clear list of photos
            while (photos.isNotEmpty()) {
                // Each call pops one path and deletes a photo only when the paths drop below the
                // photo count, so the loop ends with both lists drained. It runs only after a
                // successful API call.
                removeFile()
            }
        } catch (permissionDeniedException: PermissionDeniedException) {
            // On either caught error the photos and paths are kept, so a retry can upload the same
            // image.
            view.showPermissionDeniedError()
        } catch (error: EditMemberException) {
            view.showEditMemberError(message = error.message!!)
        }
        // Reached after success or after a caught error. The early validation return hides the bar
        // itself.
        view.hideProgressBar()
    }

    companion object {
        /**
         * Photo URL used when no member exists and no image was chosen.
         */
        const val DEFAULT_PHOTO = "https://membership-s3.s3.amazonaws.com/key/photo.png"
        /**
         * Suffix added after a random UUID, so every camera capture gets its own file.
         */
        const val FILE_NAME = "id_waiter_user_photo.jpeg"
        private const val FULL_ADMINISTRATION = "Full administration"

        /**
         * The only fields left editable in the register-new-member flow.
         */
        val EDITABLE_FIELDS = listOf(
            MemberFields.FIRST_NAME_FIELD,
            MemberFields.LAST_NAME_FIELD,
            MemberFields.PHONE_FIELD,
            MemberFields.EMAIL_FIELD
        )
        /**
         * Fields that must not be blank after trimming when submitting.
         */
        val REQUIRED_FIELDS = listOf(
            MemberFields.FIRST_NAME_FIELD,
            MemberFields.LAST_NAME_FIELD
        )
        /**
         * Fields locked in the card and tap flows, and dropped entirely when a new member is
         * built.
         */
        val SKIP_FIELDS = listOf(
            MemberFields.MEMBER_ID_FIELD,
            MemberFields.CREATED_FIELD,
            MemberFields.EXPIRY_FIELD
        )
    }
}
