package tormelor.idwaiter.domain.userPicture

import java.io.File

/**
 * Takes a photo with the camera into the given file; the result comes back to the activity's
 * onActivityResult.
 */
interface IMakePhotoUseCase {
    /**
     * The file must lie under a FileProvider path; the result brings no image data.
     */
    fun execute(file: File)
}
