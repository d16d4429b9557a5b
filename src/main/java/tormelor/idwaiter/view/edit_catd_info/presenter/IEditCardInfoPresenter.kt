package tormelor.idwaiter.view.edit_catd_info.presenter

import tormelor.idwaiter.dto.user.member.Field
import java.io.File

/**
 * Interface describes access to Edit card presenter methods
 */
interface IEditCardInfoPresenter {
    /**
     * On create method
     */
    fun onCreate()

    /**
     * Method which opens full size card when user clicks on the image
     */
    fun onOpenFullSizeCard()

    /**
     * Method to take photo
     */
    fun onTakePhoto()

    /**
     * Method which upload photo
     */
    fun onUploadPhoto()

    /**
     * Method which handles photo crop result event
     */
    fun onCropImageFromFile()

    /**
     * Method which handles photo crop result event
     * @param filePath of a uploaded image
     */
    fun onCropImageFromUri(filePath: String)

    /**
     * Method which removes the cropped image from cache
     * if the user cancels the operation
     */
    fun onCancelCrop()

    /**
     * Method which removes the last stored photo path and file
     */
    fun removeFile()

    /**
     * Method which submit edit card flow
     */
    fun onSubmit(updatedFields: List<Field>)

    /**
     * Update current photo file
     */
    fun updatePhotoFile(photoFile: File)

    /**
     * Method to show back confirmation
     */
    fun onBackPressedWithConfirmation(action: () -> Unit)

    /**
     * Method to show non editable field message
     */
    fun onShowNonEditableFieldMessage()
}
